/*
 * Shows the marquee's preference screen under the app's top bar. onCreate inflates the layout,
 * binds the views, labels the bar and shows its back button, then puts the nested fragment into
 * the settings container. The fragment loads its entries from the marquee_preferences XML
 * resource. The back button goes through onBackPressed, so it behaves like the system back key.
 */
package com.cydevex.screentime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydevex.screentime.R;
import com.cydevex.screentime.base.BaseActivity;

/**
 * Marquee settings screen hosting MarqueeSettingsFragment.
 */
public class MarqueeSettingsActivity extends BaseActivity {

    @BindView(R.id.settings)
    FrameLayout settingsFargmentView;
    @BindView(R.id.top_bar_label)
    TextView top_bar_label;
    @BindView(R.id.top_bar_back)
    ImageButton top_bar_back;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.marquee_settings_activity);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout; before it the fields would stay null and the next lines would fail.
        ButterKnife.bind(this);

        top_bar_label.setText("跑马灯设置");
        top_bar_back.setVisibility(View.VISIBLE);

        // The fragment fills the FrameLayout bound as settingsFargmentView, whose id is
        // R.id.settings.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new MarqueeSettingsFragment())
                .commit();
    }

    @OnClick({R.id.top_bar_back})
    public void onClick(View view) {
        onBackPressed();
    }

    public static class MarqueeSettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The preference entries read and write their values in the default shared
            // preferences, where the marquee screen later reads them.
            setPreferencesFromResource(R.xml.marquee_preferences, rootKey);
        }
    }
}
