/*
 * Full-screen clock screen showing the time in a configurable color, font, width, format,
 * background and orientation, with battery text fed by a BatteryReceiver. onResume starts a Timer
 * whose ticks post SETTINGTIME to a UI handler that redraws the clock, and onPause cancels it.
 * setConfig applies the settings preferences from init, from onResume and whenever MainHandler,
 * published through the application, receives SETTINGTIMESIZE. It also starts or stops
 * FloatingTimeService and, when enabled, a one-minute timer that cycles the clock's gravity
 * between top, center and bottom. A downward swipe opens SettingsActivity.
 */
package com.cydevex.screentime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.cydevex.screentime.R;
import com.cydevex.screentime.base.BaseActivity;
import com.cydevex.screentime.base.MyApplication;
import com.cydevex.screentime.broadcast.BatteryReceiver;
import com.cydevex.screentime.services.FloatingTimeService;
import com.cydevex.screentime.utils.Logger;
import com.cydevex.screentime.utils.MyTools;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    @BindView(R.id.all)
    CoordinatorLayout allView;

    @BindView(R.id.time)
    AppCompatTextView textView;

    @BindView(R.id.settings_bt)
    AppCompatTextView settingsBt;

    @BindView(R.id.settings_bar)
    LinearLayout settingsBar;

    @BindView(R.id.tv_battery)
    TextView tvBattery;

    @BindView(R.id.seekBarW)
    SeekBar seekBarW;
    @BindView(R.id.seekBarH)
    SeekBar seekBarH;

    @BindView(R.id.textSizeSeekBar)
    SeekBar textSizeSeekBar;

    Date date;
    SimpleDateFormat simpleDateFormat;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * SETTINGTIMESIZE is handled by MainHandler; SETTINGTIME and TIMEAUTOMOVE are handled by
     * handler, and SETTINGTIME doubles as the request code checked in onActivityResult.
     */
    private static final int SETTINGTIMESIZE = 0X00;
    private static final int SETTINGTIME = 0X01;
    private static final int TIMEAUTOMOVE = 0X02;

    /**
     * Last applied "fonts" value; "null" forces the first setConfig call to set a typeface.
     */
    private String font = "null";
    /**
     * A cancelled Timer cannot be rescheduled, so onPause discards it and onResume creates a new
     * one.
     */
    private Timer timer = new Timer();
    private TimerTask task;

    /**
     * Null after cancelMoveTime; startMoveTime creates a fresh one when needed.
     */
    private Timer timerMove = new Timer();
    private TimerTask taskMove;
    /**
     * Next position step for the clock: 10 is top, 20 is center, 30 is bottom.
     */
    private int timeLocation = 10;
    /**
     * Keeps setConfig from restarting the move timer each time it runs while the timer is already
     * active.
     */
    private boolean isTimerMove = false;

    private MainHandler mHandler;
    private MyApplication mAPP=MyApplication.getInstance();
    private BatteryReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i(this, "生命周期:onCreate");
        super.onCreate(savedInstanceState);
        // Keeps the display on while the clock is showing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Views must be bound before init and battery read them.
        ButterKnife.bind(this);
        autoOrientation();
        init();
        // Runs after init so the receiver writes into the already bound tvBattery.
        battery();
        setGuide();
    }


    /**
     * 以叠加式展示GuideView
     */
    private void setGuide() {
        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_view))
                .show();
    }



    /**
     * It publishes MainHandler through the application so SETTINGTIMESIZE messages can reach this
     * screen, sizes the settings button and applies the settings. setConfig must run before
     * getDateStr because it creates simpleDateFormat.
     */
    public void init() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mHandler=new MainHandler();
        mAPP.setMainHandler(mHandler);
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = settingsBt.getLayoutParams();
        // Portrait uses 5% of the screen height for the button, landscape 8%, e.g. 2000 px tall
        // portrait gives 100 px.
        if (display.getHeight() > display.getWidth()) {
            params.height = (int) (display.getHeight() * 0.05);
        } else {
            params.height = (int) (display.getHeight() * 0.08);

        }
        settingsBt.setLayoutParams(params);
        autoTextView();
        setConfig(MyApplication.getSettingsSharedPreferences());
        TestView();
        textView.setText(getDateStr());
        Logger.i("测试字体大小",textView.getTextSize()+"");

    }

    private void battery() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver(tvBattery);
        //注册监听广播
        MainActivity.this.registerReceiver(receiver, intentFilter);
    }

    /**
     * 自动调整字体大小
     */
    private void autoTextView() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        //api26及以上；定义自动缩放文本范围参数: 最小尺寸、最大尺寸、按几个单位适应大小

        textView.setAutoSizeTextTypeUniformWithConfiguration(1, 2000, 2, TypedValue.COMPLEX_UNIT_SP);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock ticks while the screen is not in the foreground.
        task.cancel();
        timer.cancel();
        timer.purge();
        timer = null;
        // Clearing isTimerMove here lets the setConfig call in onResume start the move timer again
        // when timeMoveAuto is on.
        cancelMoveTime();

    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsBar.setVisibility(View.GONE);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                    Message message = new Message();
                    message.what = SETTINGTIME;
                    handler.sendMessage(message);
            }
        };
        // First tick after 1 s, then every 10 ms. Each tick posts SETTINGTIME, which the handler
        // turns into a clock text update.
        timer.schedule(task, 1000, 10);
        // Re-applies settings, which may have changed while another screen was in front.
        setConfig(MyApplication.getSettingsSharedPreferences());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        task.cancel();
        cancelMoveTime();
        MainActivity.this.unregisterReceiver(receiver);
    }


    /**
     * It re-applies all settings, and when auto sizing is off it then sets the clock width from
     * msg.obj taken as a percentage of the screen width. For example, 50 on a 1080 px wide screen
     * gives 0.5 and 540 px. msg.obj must be an Integer for the cast.
     */
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SETTINGTIMESIZE) {
                SharedPreferences sharedPreferences = MyApplication.getSettingsSharedPreferences();
                setConfig(sharedPreferences);
                boolean timeSizeAuto = sharedPreferences.getBoolean("timeSizeAuto", true);
                if (!timeSizeAuto) {
                    float i = (int) msg.obj / (float) 100;
                    Display display = getWindowManager().getDefaultDisplay();
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    params.width = (int) (display.getWidth() * i);
                    textView.setLayoutParams(params);
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SETTINGTIME:
                    textView.setText(getDateStr());
                    break;
                case TIMEAUTOMOVE:

                    switch (timeLocation) {
                        case 10:
                            textView.setGravity(Gravity.TOP);
                            break;
                        case 20:
                            textView.setGravity(Gravity.CENTER);
                            break;
                        case 30:
                            textView.setGravity(Gravity.BOTTOM);
                            break;
                    }
                    // Steps 10→20→30→10, so successive ticks show top, center, bottom, then top
                    // again.
                    if (timeLocation >= 30)
                        timeLocation = 10;
                    else
                        timeLocation += 10;
                    Logger.i("时间位置测试", timeLocation + "");
                    break;
            }
        }
    };



    /**
     * Later steps override earlier ones: with advancedSetup on, timeStyleCode and
     * timeBackgroundStyleCode replace the time format and background set at the start. Defaults
     * are a black background, white time and HH:mm.
     */
    private void setConfig(SharedPreferences sharedPreferences) {
        allView.setBackgroundColor(Color.parseColor(sharedPreferences.getString("backgroundColor", "#000000")));
        textView.setTextColor(Color.parseColor(sharedPreferences.getString("timeColor", "#ffffff")));
        simpleDateFormat = new SimpleDateFormat(sharedPreferences.getString("timeStyle", "HH:mm"));

        boolean timeSizeAuto = sharedPreferences.getBoolean("timeSizeAuto", true);
        // Auto sizing fills the parent width; otherwise timeSize is a percentage of the display
        // width, e.g. 80 on a 1920 px wide display gives 1536 px.
        if (timeSizeAuto) {

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            textView.setLayoutParams(params);

        } else {
            int time = sharedPreferences.getInt("timeSize", 100);
            float i = (float) time / 100;
            Logger.i("测试" + getClass().getSimpleName(), i + "");
            Display display = getWindowManager().getDefaultDisplay();
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int) (display.getWidth() * i);
            textView.setLayoutParams(params);
        }

        String fonts = sharedPreferences.getString("fonts", "default");
        // The typeface is reloaded only when the setting changes; a failed asset load falls back
        // to the default typeface.
        if (!font.equals(fonts)) {
            font = fonts;
            Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            if (!"default".equals(font)) {
                try {
                    tf = Typeface.createFromAsset(this.getAssets(), font);
                } catch (Exception e) {
                    Logger.e(this, "字体路经设置错误");
                    e.printStackTrace();
                }
            }
            textView.setTypeface(tf);
            tvBattery.setTypeface(tf);
        }
        boolean isTimeMoveAuto = sharedPreferences.getBoolean("timeMoveAuto", false);
        // Starts the move timer only if it is not already running.
        if (isTimeMoveAuto) {
            if (!isTimerMove)
                startMoveTime();
        } else {
            // Turning auto move off recenters the clock before stopping its timer.
            textView.setGravity(Gravity.CENTER);
            cancelMoveTime();

        }
        tvBattery.setTextColor(Color.parseColor(sharedPreferences.getString("batteryColor", "#ffffff")));

        // Starts the overlay service when floatWindow is on, otherwise stops it.
        if (sharedPreferences.getBoolean("floatWindow", false)) {
            startTimeFloatService();
        } else
            stopService(new Intent(this, FloatingTimeService.class));
        // "--" follows the sensor; "10" to "40" pick fixed modes; any other value leaves the
        // current orientation as it is.
        String orientation = sharedPreferences.getString("screenOrientation", "--");
        switch (orientation) {
            case "--":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case "10":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case "20":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "30":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case "40":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // An invalid pattern or color string throws; the catch shows a toast and keeps the value
        // set earlier in this method.
        if (sharedPreferences.getBoolean("advancedSetup", false)) {
            if (!MyTools.isNull(sharedPreferences.getString("timeStyleCode", "HH:mm"))) {
                try {
                    simpleDateFormat = new SimpleDateFormat(sharedPreferences.getString("timeStyleCode", "HH:mm"));
                } catch (Exception e) {
                    MyTools.showToast(getBaseContext(), R.string.error_toast_time);
                    e.printStackTrace();
                }
            }
            if (!MyTools.isNull(sharedPreferences.getString("timeBackgroundStyleCode", "#000000")))
                try {
                    allView.setBackgroundColor(Color.parseColor(sharedPreferences.getString("timeBackgroundStyleCode", "#000000")));
                } catch (Exception e) {
                    MyTools.showToast(getBaseContext(), R.string.error_toast_color);
                    e.printStackTrace();

                }
        }

    }


    private void autoOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//跟随手机方向旋转屏幕
    }

    //关闭
    private void cancelMoveTime() {
        // The null check lets this be called repeatedly, from onPause, onDestroy and setConfig.
        if (timerMove != null) {
            isTimerMove = false;
            timerMove.cancel();
            timerMove = null;
        }
    }

    //开始
    private void startMoveTime() {
        isTimerMove = true;
        // Recreated because cancelMoveTime cancels the timer and sets it to null.
        if (timerMove == null)
            timerMove = new Timer();
        // Cancels the previous task so only one move task is scheduled.
        if (taskMove != null) {
            taskMove.cancel();
        }
        taskMove = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = TIMEAUTOMOVE;
                handler.sendMessage(message);
            }
        };
        // The first move happens at once, then one every 60,000 ms.
        timerMove.schedule(taskMove, 0, 60 * 1000);
    }

    private String getDateStr() {
        date = new Date(System.currentTimeMillis());
        // simpleDateFormat must already be set by setConfig.
        return simpleDateFormat.format(date);
    }

    @OnClick({R.id.settings_bt})
    public void onClick(View view) {
        if (view.getId() == R.id.settings_bt) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            settingsBar.setVisibility(View.GONE);
        }
    }

    //    x轴的起始
    float x1 = 0;
    //    x轴的结尾
    float x2 = 0;
    //    y轴的初始
    float y1 = 0;
    //    y轴的结尾大小
    float y2 = 0;

    /**
     * The dominant axis between the down and up points decides the swipe. Only a downward swipe of
     * more than 50 px acts, e.g. down at y=100 and up at y=200 with x changing by 20 opens
     * settings. Left, right and upward swipes do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (Math.abs(x1 - x2) > Math.abs(y1 - y2)) {
                if (x1 - x2 > 50) {
// 向左滑动
                } else if (x2 - x1 > 50) {
// 向右滑动
                }
            } else {
                if (y1 - y2 > 50) {
// 向上滑动
                } else if (y2 - y1 > 50) {
// 向下滑动
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void startTimeFloatService() {
        // Nothing is done while the service reports itself running.
        if (FloatingTimeService.isStarted) {

        } else {
            // Below API 23 the service is not started here; on 23 and above, missing overlay
            // permission only shows a toast.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    MyTools.showToast(this, R.string.error_toast_float_permission);
                } else
                    startService(new Intent(MainActivity.this, FloatingTimeService.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the overlay permission screen returns, it reports the result and starts the
        // service if permission was granted.
        if (requestCode == SETTINGTIME) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    MyTools.showToast(this, R.string.info_toast_float_permission_no);
                } else {
                    MyTools.showToast(this, R.string.info_toast_float_permission_yes);
                    startService(new Intent(MainActivity.this, FloatingTimeService.class));
                }
            }
        }
    }


    /**
     * Each bar resizes the clock directly: width is progress × 30 px and height is progress × 10
     * px, e.g. progress 20 gives 600 px wide or 200 px tall.
     */
    private void TestView() {
        seekBarW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.i("测试", "onProgressChanged: " + progress);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = progress * 30;
                textView.setLayoutParams(params);

            }
        });
        seekBarH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.i("测试", "onProgressChanged: " + progress+"---"+textView.getAutoSizeMaxTextSize());
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.height = progress * 10;
                textView.setLayoutParams(params);
            }
        });




        // Uses the same width formula as seekBarW, progress × 30 px.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.i("测试", "onProgressChanged: " + progress);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = progress * 30;
                textView.setLayoutParams(params);

            }
        });

    }
}
