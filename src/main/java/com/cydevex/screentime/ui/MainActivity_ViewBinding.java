/*
 * Wires MainActivity's view fields to views found by id under a source view, and sends clicks on
 * the settings button to MainActivity.onClick. The constructor looks up every view at once, so it
 * must run after the layout has been set. unbind later nulls those fields and detaches the click
 * listener, and it may be called only once.
 */
package com.cydevex.screentime.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydevex.screentime.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    /**
     * Kept so unbind can remove the click listener it put on the settings button.
     */
    private View view2131296519;

    public MainActivity_ViewBinding(MainActivity target) {
        // With no source given, lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // Each required lookup throws when the id is absent or the view has another type, and the
        // quoted text names the field in that error. A layout missing any of these ids therefore
        // cannot bind.
        target.settingsBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'settingsBar'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.settings_bt, "field 'settingsBt' and method 'onClick'");
        target.settingsBt = Utils.castView(view, R.id.settings_bt, "field 'settingsBt'", AppCompatTextView.class);
        this.view2131296519 = view;
        // The debouncing listener ignores a click that follows another within the same main-thread
        // pass, then forwards the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.allView = Utils.findRequiredViewAsType(source, R.id.all, "field 'allView'", CoordinatorLayout.class);
        target.textSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.textSizeSeekBar, "field 'textSizeSeekBar'", SeekBar.class);
        target.seekBarW = Utils.findRequiredViewAsType(source, R.id.seekBarW, "field 'seekBarW'", SeekBar.class);
        target.seekBarH = Utils.findRequiredViewAsType(source, R.id.seekBarH, "field 'seekBarH'", SeekBar.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.time, "field 'textView'", AppCompatTextView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.settingsBar = null;
        target.settingsBt = null;
        target.fab = null;
        target.allView = null;
        target.textSizeSeekBar = null;
        target.seekBarW = null;
        target.seekBarH = null;
        target.textView = null;
        target.tvBattery = null;
        // Clearing the listener drops the view's reference to the activity it captured.
        this.view2131296519.setOnClickListener(null);
        this.view2131296519 = null;
    }
}
