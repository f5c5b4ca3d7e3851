/*
 * Keeps the seek bar's value unsaved while the user drags it and reports the drag live through the
 * application's handlers. The listener set on bind replaces the one SeekBarPreference attaches, so
 * the stored value changes only when the finger is lifted. The start and end of a touch are
 * reported to the settings handler, whatever the outcome of the save.
 */
package com.cydevex.screentime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeekBarPreference;

import com.cydevex.screentime.base.MyApplication;

/**
 * 时间大小的拖动条：拖动时通知主界面立即改变时间宽度（what 0，obj 为百分比），
 * 按住时设置界面变透明（what 1），松开后变回白色（what 2）
 */
public class MySeekBarPreference extends SeekBarPreference {

    public MySeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looks up the bar by the preference library's own seekbar id; the listener set next is
        // the bar's only listener from here on.
        SeekBar seekBar = (SeekBar) holder.findViewById(androidx.preference.R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress counts from the minimum, so getMin is added to get the real value;
                    // for example, a min of 10 and a progress of 40 send 50. Only user moves are
                    // sent, not changes made by code.
                    MyApplication.getInstance().getMainHandler().obtainMessage(0, progress + getMin()).sendToTarget();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MyApplication.getInstance().getSettingsHandler().sendEmptyMessage(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress() + getMin();
                // A change listener can veto the value. On a veto nothing is stored, but message 2
                // is still sent below so the settings screen is restored.
                if (callChangeListener(value)) {
                    setValue(value);
                }
                MyApplication.getInstance().getSettingsHandler().sendEmptyMessage(2);
            }
        });
    }
}
