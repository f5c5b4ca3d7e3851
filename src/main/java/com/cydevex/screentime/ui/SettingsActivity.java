/*
 * Hosts a preference screen in a fragment under a custom top bar, and exposes a Handler through
 * MyApplication so other components can change the container's background by message code. The
 * handler is created in the constructor, registered in onCreate and unregistered in onDestroy only
 * if it is still the current one. The screen closes itself whenever it is paused. The fragment's
 * float-window switch starts or stops FloatingTimeService, first sending the user to the overlay
 * permission screen when drawing over other apps is not allowed.
 */
package com.cydevex.screentime.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydevex.screentime.R;
import com.cydevex.screentime.base.BaseActivity;
import com.cydevex.screentime.base.MyApplication;
import com.cydevex.screentime.services.FloatingTimeService;
import com.cydevex.screentime.utils.Logger;
import com.cydevex.screentime.widget.MySeekBarPreference;

public class SettingsActivity extends BaseActivity {

    /**
     * Message codes read by SettingsHandler: 1 makes the container transparent, 2 makes it white
     * and 0 does nothing.
     */
    private static final int CHANGEDBACKGROUNDT = 1;
    private static final int CHANGEDBACKGROUNDW = 2;
    private static final int CHANGEDSIZE = 0;

    @BindView(R.id.settings)
    FrameLayout settingsFargmentView;
    @BindView(R.id.top_bar_label)
    TextView top_bar_label;
    @BindView(R.id.top_bar_back)
    ImageButton top_bar_back;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    private MyApplication mAPP;
    private SettingsHandler settingsHandler;

    /**
     * The Handler is built with the activity object on the main thread, so its messages are
     * handled on the main thread, where views may be changed.
     */
    public SettingsActivity() {
        this.mAPP = MyApplication.getInstance();
        this.settingsHandler = new SettingsHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.time_settings_activity);
        ButterKnife.bind(this);

        setRequestedOrientation(getRequestedOrientation());
        //注册设置界面handler
        mAPP.setSettingsHandler(settingsHandler);

        top_bar_label.setText("设置");
        top_bar_back.setVisibility(View.VISIBLE);

        // Replaces whatever sits in the settings container with a new SettingsFragment. commit
        // schedules the transaction rather than running it at once.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always ends this screen, so coming back to settings later creates
        // a new instance.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's handler unless a newer settings screen has registered its own.
        if (mAPP.getSettingsHandler() == settingsHandler) {
            mAPP.setSettingsHandler(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.inuptodown, R.anim.outdowntoup);
    }

    @OnClick({R.id.top_bar_back, R.id.test_bt})
    public void onClick(View view) {
        // Both bound ids arrive here. The back button acts like the system back key, and test_bt
        // clears the container background.
        switch (view.getId()) {
            case R.id.top_bar_back:
                onBackPressed();
                break;
            case R.id.test_bt:
                settingsFargmentView.setBackgroundResource(android.R.color.transparent);

                break;
        }
    }

    /**
     * Inner rather than static so it can reach this activity's container view. Messages with any
     * other code are ignored.
     */
    public class SettingsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGEDSIZE:

                    break;
                case CHANGEDBACKGROUNDT:
                    Logger.i("测试", "透");
                    settingsFargmentView.setBackgroundResource(android.R.color.transparent);
                    break;
                case CHANGEDBACKGROUNDW:
                    Logger.i("测试", "白");
                    settingsFargmentView.setBackgroundResource(android.R.color.white);

                    break;
            }
        }
    }

    /**
     * Static so the framework can re-create the fragment without an enclosing activity instance.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        SwitchPreferenceCompat myFloatWindow;
        SeekBarPreference seekBarPreference;
        MySeekBarPreference mySeekBarPreference;
        PreferenceScreen preferenceScreen;
        private MainActivity.MainHandler mHandler;
        private MyApplication mAPP;
        private SettingsHandler settingsHandler;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Loads the preference hierarchy first, because findPreference below returns null for
            // keys not in it.
            setPreferencesFromResource(R.xml.time_preferences, rootKey);
            mAPP = MyApplication.getInstance();
            mHandler = mAPP.getMainHandler();
            Logger.i("综合fragment测试", mHandler.toString());
            // The host's onCreate registered its handler before this fragment was created, so this
            // reads the current screen's handler.
            settingsHandler = mAPP.getSettingsHandler();

            // findPreference
            mySeekBarPreference = findPreference("timeSize");
            myFloatWindow = findPreference("floatWindow");
            preferenceScreen=findPreference("subtest");


            //选项监听
            myFloatWindow.setOnPreferenceChangeListener((preference, newValue) -> {
                // Every path returns true, so the switch's new value is always saved. Turning it
                // on does nothing if the service reports it has started. Otherwise it opens the
                // overlay permission screen with request code 1 when the app may not draw over
                // other apps, or starts the service.
                if ((boolean) newValue) {
                    //启动悬浮窗service
                    //先检查是否有权限

                    if (FloatingTimeService.isStarted){
                        return true;
                    }
                    if (!Settings.canDrawOverlays(getContext())) {
                        Toast.makeText(getContext(), "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName())), 1);
                    } else {
                        getActivity().startService(new Intent(getContext(), FloatingTimeService.class));
                    }
                } else {
                    //停止悬浮窗service
                    getActivity().stopService(new Intent(getContext(), FloatingTimeService.class));
                }
                return true;
            });

        }
    }
}
