/*
 * Assigns MarqueeActivity's marquee field from the view with id marquee under a source view, which
 * defaults to the window's decor view, and unbind clears that field. A missing or wrongly typed
 * view makes construction throw, and a second unbind throws IllegalStateException.
 */
package com.cydevex.screentime.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevex.screentime.R;
import com.cydevex.screentime.widget.MarqueeView;

public class MarqueeActivity_ViewBinding implements Unbinder {
    private MarqueeActivity target;

    public MarqueeActivity_ViewBinding(MarqueeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MarqueeActivity_ViewBinding(MarqueeActivity target, View source) {
        this.target = target;
        target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marqueeTextView'", MarqueeView.class);
    }

    @Override
    public void unbind() {
        MarqueeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.marqueeTextView = null;
    }
}
