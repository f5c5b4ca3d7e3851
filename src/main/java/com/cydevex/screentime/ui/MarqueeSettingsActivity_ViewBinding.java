/*
 * Binds MarqueeSettingsActivity's top-bar views and settings container by id, and forwards clicks
 * on the back button to its onClick. Each lookup is required, so the layout must already be in
 * place. unbind nulls the four fields, removes the back-button listener and may run only once.
 */
package com.cydevex.screentime.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydevex.screentime.R;

public class MarqueeSettingsActivity_ViewBinding implements Unbinder {
    private MarqueeSettingsActivity target;
    /**
     * Holds the back button so unbind can detach the listener set on it.
     */
    private View view2131296578;

    public MarqueeSettingsActivity_ViewBinding(MarqueeSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MarqueeSettingsActivity_ViewBinding(final MarqueeSettingsActivity target, View source) {
        this.target = target;
        target.settingsFargmentView = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsFargmentView'", FrameLayout.class);
        target.top_bar_label = Utils.findRequiredViewAsType(source, R.id.top_bar_label, "field 'top_bar_label'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.top_bar_back, "field 'top_bar_back' and method 'onClick'");
        // One lookup serves both the field and the click listener, and castView only checks the
        // view's type.
        target.top_bar_back = Utils.castView(view, R.id.top_bar_back, "field 'top_bar_back'", ImageButton.class);
        this.view2131296578 = view;
        // Clicks reach target.onClick with the back button as argument, after the debouncing
        // listener has filtered repeats within one main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MarqueeSettingsActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, before anything is cleared again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.settingsFargmentView = null;
        target.top_bar_label = null;
        target.top_bar_back = null;
        target.top_bar = null;
        this.view2131296578.setOnClickListener(null);
        this.view2131296578 = null;
    }
}
