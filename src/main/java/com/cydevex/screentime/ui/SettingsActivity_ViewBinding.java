/*
 * Binds SettingsActivity's top bar and settings container by id, and routes clicks on both the
 * back button and test_bt to its single onClick, which tells them apart by id. Every lookup is
 * required, so the layout must already be set. unbind nulls the four fields, detaches both
 * listeners and throws if called again.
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

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;
    /**
     * Holds test_bt, which gets a listener but no field, so unbind can still remove that listener.
     */
    private View view2131296555;
    private View view2131296578;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;
        target.settingsFargmentView = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsFargmentView'", FrameLayout.class);
        target.top_bar_label = Utils.findRequiredViewAsType(source, R.id.top_bar_label, "field 'top_bar_label'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.top_bar_back, "field 'top_bar_back' and method 'onClick'");
        target.top_bar_back = Utils.castView(view, R.id.top_bar_back, "field 'top_bar_back'", ImageButton.class);
        this.view2131296578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
        // Found only to attach the listener, so the error text names just the method.
        View view2 = Utils.findRequiredView(source, R.id.test_bt, "method 'onClick'");
        this.view2131296555 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Throwing on a second call stops the listener removal below from running against views
        // already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.settingsFargmentView = null;
        target.top_bar_label = null;
        target.top_bar_back = null;
        target.top_bar = null;
        // Clearing each listener drops the view's reference to the activity captured by that
        // listener.
        this.view2131296578.setOnClickListener(null);
        this.view2131296578 = null;
        this.view2131296555.setOnClickListener(null);
        this.view2131296555 = null;
    }
}
