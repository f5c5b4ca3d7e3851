/*
 * Shows a small always-on-top overlay with the clock and battery level and keeps it in step with
 * the shared settings. onCreate builds the window layout parameters, registers a battery receiver
 * and creates a main-looper refresh handler. onStartCommand adds the view when overlay drawing is
 * allowed and posts the first refresh once. The refresh loop re-reads settings and redraws every
 * 10 ms while isStarted stays true, and clears isHandlerStarted when it stops. onDestroy clears
 * isStarted, unregisters the receiver and removes the view.
 */
package com.cydevex.screentime.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydevex.screentime.R;
import com.cydevex.screentime.base.MyApplication;
import com.cydevex.screentime.broadcast.BatteryReceiver;
import com.cydevex.screentime.utils.Logger;
import com.cydevex.screentime.utils.MyTools;
import com.cydevex.screentime.widget.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间悬浮窗服务
 */
public class FloatingTimeService extends Service {

    private WindowManager windowManager;
    /**
     * Set true in onCreate and false in onDestroy; MainActivity reads it before starting the
     * service, and the refresh loop stops rescheduling once it is false.
     */
    public static boolean isStarted = false;
    /**
     * Keeps a second refresh loop from being posted when onStartCommand runs again; the loop
     * itself resets it after it sees isStarted false.
     */
    public static boolean isHandlerStarted = false;
    private WindowManager.LayoutParams layoutParams;
    private View displayView;
    /**
     * Last applied "fonts" setting; the initial "null" differs from the default "default", so the
     * first setConfig call always sets a typeface.
     */
    private String font="null";
    private Handler refreshHandler;
    private BatteryReceiver receiver;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                StrokeTextView tvSpeed = displayView.findViewById(R.id.float_netWork_speed);
                tvSpeed.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loop body: on message 0 with a view present it re-applies settings and reposts itself 10 ms
     * later; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback refreshCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                if (displayView != null) {
                    if (isStarted) {
                        SharedPreferences sharedPreferences = MyApplication.getSettingsSharedPreferences();
                        setConfig(sharedPreferences);
                        refreshHandler.sendEmptyMessageDelayed(0, 10);
                    } else
                        isHandlerStarted = false;
                }
            }
            return false;
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;

        Logger.i(this, "是否开启悬浮窗：" + isStarted);
        // 获取WindowManager的一个实例
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();

        // TYPE_APPLICATION_OVERLAY is required from API 26; older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // These flags let key input and touches outside the overlay reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the window
        // starts 100 px from the left at the very top.
        layoutParams.x = 100;
        layoutParams.y = 0;
        // The receiver must exist before the refresh loop calls receiver.getPer() in setConfig.
        battery();
        // Built on the main looper so setConfig touches views on the UI thread.
        refreshHandler = new Handler(getMainLooper(), refreshCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        Logger.i(this, "onStartCommand:" + isStarted);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("悬浮测试", "onDestroy");
        isStarted = false;
        // The receiver is unregistered here because onCreate registered it.
        unregisterReceiver(receiver);
        dismisFloatingWindow();
    }

    /**
     * ACTION_DOWN records the raw screen point; each ACTION_MOVE adds the change since the last
     * event to the window position, e.g. down at (200,300) then move to (210,295) gives x += 10, y
     * -= 5.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x += movedX;
                    layoutParams.y += movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private void battery() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver();
        //注册监听广播
        FloatingTimeService.this.registerReceiver(receiver, intentFilter);
    }

    /**
     * The typeface is re-applied only when the font setting changes, and a failed asset load keeps
     * the default. Battery text appears only when floatBattery is on. It turns green only when
     * chargeBattery is on and the device is charging, and is black otherwise.
     */
    private void setConfig(SharedPreferences sharedPreferences) {
        TextView tvTime = displayView.findViewById(R.id.float_time);
        TextView tvBattery = displayView.findViewById(R.id.float_battery);
        StrokeTextView tvSpeed = displayView.findViewById(R.id.float_netWork_speed);
        SimpleDateFormat simpleDate = null;
        Date dateTime = new Date(System.currentTimeMillis());

        String fonts = sharedPreferences.getString("fonts", "default");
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
            tvTime.setTypeface(tf);
            tvBattery.setTypeface(tf);
        }
        String timeStyle = sharedPreferences.getString("floatTimeStyle", "HH:mm");
        // The pattern is rebuilt on each tick, so a changed floatTimeStyle shows within one
        // refresh.
        simpleDate = new SimpleDateFormat(timeStyle);
        tvTime.setText(simpleDate.format(dateTime));

        if (sharedPreferences.getBoolean("floatBattery", false)) {

            tvBattery.setText("  " + receiver.getPer());
            if (sharedPreferences.getBoolean("chargeBattery", true)) {
                if (receiver.isCharge()) {
                    tvBattery.setTextColor(Color.parseColor("#51af1b"));
                } else {
                    tvBattery.setTextColor(Color.parseColor("#000000"));
                }
            }else{
                tvBattery.setTextColor(Color.parseColor("#000000"));
            }
        } else
            tvBattery.setText("");
        try {
            // A value stored under another type makes getInt throw; the catch shows a toast and
            // leaves the previous size.
            float textSize = sharedPreferences.getInt("floatTextSize", 18);
            tvTime.setTextSize(textSize);
            tvBattery.setTextSize(textSize);
        } catch (Exception e) {
            MyTools.showToast(getBaseContext(), R.string.error_toast_flot_textsize);
            e.printStackTrace();
        }

    }

    private void showFloatingWindow() {
        // Without overlay permission nothing is added and displayView stays null.
        if (Settings.canDrawOverlays(this)) {
            displayView = LayoutInflater.from(this).inflate(R.layout.floating_time_service, null);
            displayView.setOnTouchListener(new FloatingOnTouchListener());
            windowManager.addView(displayView, layoutParams);
            // The flag keeps repeated start commands from posting a second refresh loop.
            if (!isHandlerStarted) {
                isHandlerStarted = true;
                refreshHandler.sendEmptyMessageDelayed(0, 0);
            }
        }
    }

    private void dismisFloatingWindow() {
        // Without overlay permission no window was added.
        if (displayView != null) {
            windowManager.removeViewImmediate(displayView);
        }
    }
}
