/*
 * Shows a full-screen scrolling marquee that keeps the screen on, sizes its text from the view's
 * measured height, and opens MarqueeSettingsActivity on a downward swipe. onCreate binds the view
 * and sets placeholder text, and onResume replaces it with the saved content. Two touch paths, a
 * listener on the marquee and the activity's own onTouchEvent, share the x1/y1/x2/y2 fields to
 * compare press and release points.
 */
package com.cydevex.screentime.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydevex.screentime.R;
import com.cydevex.screentime.base.BaseActivity;
import com.cydevex.screentime.base.MyApplication;
import com.cydevex.screentime.utils.Logger;
import com.cydevex.screentime.widget.MarqueeView;

public class MarqueeActivity extends BaseActivity {

    @BindView(R.id.marquee)
    MarqueeView marqueeTextView;

    private static final String TAG="";

    /**
     * Holds the last computed text size, replaced once the posted measurement runs.
     */
    private float autoTextSize=30f;
    //滑动
    float x1 = 0;
    /**
     * Press coordinates are stored on ACTION_DOWN and release coordinates on ACTION_UP, and the
     * swipe is judged from their differences.
     */
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen from turning off while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_marquee);
        // Binding must follow setContentView so the marquee view exists to be found.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        marqueeTextView.setContent("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        //测量控件高度，设置文字大小
        marqueeTextView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the view has been laid out, when getHeight reports the real height
                // rather than 0.
                Logger.i("跑马灯测试", "控件高度：" + marqueeTextView.getHeight());
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                /**
                 *  sp，scale independent pixels(度量文本字体大小的首选单位)
                 */
                float density = dm.scaledDensity;

                // Converts the height from pixels to scaled pixels, adds 0.5, then halves the
                // result. For example, a 300 px view at scaledDensity 3 gives b = 100.5 and a text
                // size of 50.25.
                float b=marqueeTextView.getHeight()/density+0.5f;
                autoTextSize= (float) (b*0.5);
                Logger.i("跑马灯测试", "计算高度：" + autoTextSize);
                marqueeTextView.setTextSize(autoTextSize);
                Logger.i("跑马灯测试", "控件高度ps："+(marqueeTextView.getHeight()/density+0.5f) );
            }
        });

        touchEvent(marqueeTextView);
    }

    /**
     * 手势触摸事件
     */
    public void touchEvent(MarqueeView marqueeTextView){
        // Returning true consumes every event on the marquee. Touches there are handled here and
        // do not fall through to the activity's onTouchEvent.
        marqueeTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    Logger.i("手势测试(MarqueeView)", "x1:" + x1 + "y1:" + y1);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    x2 = motionEvent.getX();
                    y2 = motionEvent.getY();
                    Logger.i("手势测试(MarqueeView)", "x2:" + x2 + "y2:" + y2);
                    // Differences are press minus release, so mx > 0 means the finger moved left
                    // and my < 0 that it moved down.
                    float mx = x1 - x2;
                    float my = y1 - y2;
                    //主方向滑动
                    if (Math.abs(mx) > Math.abs(my)) {
                        // A mostly horizontal swipe lands in one of these branches, and neither
                        // does anything.
                        if (mx > 50) {
                            //向左滑动
                        } else {
                            //向右滑动
                        }
                    } else {
                        if (my > 50) {
                            //向上滑动
                        } else {
                            // Only a mostly vertical move of more than 50 px downward opens
                            // settings. For example, a press at y=100 and release at y=300 give my
                            // = -200.
                            if (my < -50) {
                                //下滑打开跑马灯设置
                                Intent intent = new Intent(getApplicationContext(), MarqueeSettingsActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Applies the same swipe test as the marquee listener, for touches that no view consumes. The
     * event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            Logger.i("手势测试", "x1:" + x1 + "y1:" + y1);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            Logger.i("手势测试", "x2:" + x2 + "y2:" + y2);
            float mx = x1 - x2;
            float my = y1 - y2;
            //主方向滑动
            if (Math.abs(mx) > Math.abs(my)) {
                if (mx > 50) {
                    //向左滑动
                } else {
                    //向右滑动
                }
            } else {
                if (my > 50) {
                    //向上滑动
                } else {
                    if (my < -50) {
                        //下滑打开跑马灯设置
                        Intent intent = new Intent(this, MarqueeSettingsActivity.class);
                        startActivity(intent);
                    }
                }
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so content saved while another screen was in
        // front is shown.
        setConfig(MyApplication.getSettingsSharedPreferences());
    }

    /**
     * 设置配置文件
     */
    private void setConfig(SharedPreferences marqueePreferences) {
        // Falls back to the alphabet placeholder when nothing is stored under marqueeContent.
        marqueeTextView.setContent(marqueePreferences.getString("marqueeContent", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }



}
