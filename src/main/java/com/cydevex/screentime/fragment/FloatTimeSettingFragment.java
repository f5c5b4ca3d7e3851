/*
 * Preference screen built from float_preferences. Like the about page, it swaps the host
 * activity's top bar label to 悬浮窗设置 while its view exists and puts the saved text back in
 * onDestroyView.
 */
package com.cydevex.screentime.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.cydevex.screentime.R;

public class FloatTimeSettingFragment extends PreferenceFragmentCompat {

    TextView top_bar_label;

    private String oldTopLable;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.float_preferences, rootKey);
        top_bar_label = getActivity().findViewById(R.id.top_bar_label);
        oldTopLable = top_bar_label.getText().toString();
        top_bar_label.setText("悬浮窗设置");
    }

    @Override
    public void onDestroyView() {
        top_bar_label.setText(oldTopLable);
        super.onDestroyView();
    }
}
