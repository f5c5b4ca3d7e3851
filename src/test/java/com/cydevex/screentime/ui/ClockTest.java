/*
 * Drives the clock screen, MainActivity, under Robolectric. Each test writes settings into the
 * default shared preferences, then starts the clock or brings it back, and checks what it shows.
 * startClock records every controller in a static list, and stopClocks tears them all down after
 * each test; the other test classes use the same helpers and list. comeBack pauses and resumes the
 * clock, then drains the main looper, so settings changed in between take effect. The tests cover
 * the time text, the battery, the guide, opening the settings by button or swipe, colours, fonts,
 * orientation, width and advanced codes.
 */
package com.cydevex.screentime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.cydevex.screentime.R;
import com.cydevex.screentime.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Static so that the other test classes, which import these helpers, add to and clear the same
     * list.
     */
    static final List<ActivityController<MainActivity>> clocks = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Starts the clock as the launcher does; the first start's guide is tapped away. */
    static MainActivity startClock() {
        ActivityController<MainActivity> clock = Robolectric.buildActivity(MainActivity.class).setup();
        clocks.add(clock);
        ViewGroup content = clock.get().findViewById(android.R.id.content);
        // On the first start a guide lies over the layout as a second child of the content view; a
        // click on it removes it.
        if (content.getChildCount() > 1) {
            content.getChildAt(1).performClick();
        }
        return clock.get();
    }

    /** The clock leaves the screen and comes back, as after the settings. */
    static void comeBack(MainActivity clock) {
        for (ActivityController<MainActivity> controller : clocks) {
            // Matches by identity, so only the controller of this clock is paused and resumed.
            if (controller.get() == clock) {
                controller.pause().resume();
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only a down event at (x1, y1) and an up event at (x2, y2) 100 ms later, with no moves
     * in between, so the clock judges the swipe from those two points.
     */
    static void swipe(MainActivity clock, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        clock.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @After
    public void stopClocks() {
        for (ActivityController<MainActivity> clock : clocks) {
            // Tears down in lifecycle order, pause, stop and destroy, so nothing from one test is
            // left running into the next.
            clock.pause().stop().destroy();
        }
        clocks.clear();
    }

    @Test
    public void startShowsTheTimeInTheStoredPatternRefreshedByTheTimer() throws Exception {
        prefs.edit().putString("timeStyle", "HH:mm:ss").commit();
        MainActivity clock = startClock();
        assertSame(app, MyApplication.getInstance());
        assertNotEquals(0, clock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Blanking the text makes the assertion see only text written after start, by the timer.
        clock.textView.setText("");
        // The timer runs on real time, so the test sleeps; idle() then runs the updates it posted.
        Thread.sleep(1500);
        idle();
        assertTrue(clock.textView.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void guideLiesOverTheFirstStartOnlyAndATapRemovesIt() {
        // The first start is built directly rather than through startClock, so the guide is not
        // tapped away.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = first.findViewById(android.R.id.content);
        // Two children: the clock layout plus the guide.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        first.finish();

        ViewGroup again = startClock().findViewById(android.R.id.content);
        // A later start shows no guide, so the first tap is remembered across starts.
        assertEquals(1, again.getChildCount());
    }

    @Test
    public void batteryBroadcastShowsThePercentInBatteryColor() {
        prefs.edit().putString("batteryColor", "#ff0000").commit();
        MainActivity clock = startClock();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 47).putExtra(BatteryManager.EXTRA_SCALE, 200));
        idle();
        assertEquals("23%", clock.tvBattery.getText().toString());
        assertEquals(Color.RED, clock.tvBattery.getCurrentTextColor());
    }

    @Test
    public void settingsButtonAndADownwardSwipeOpenTheSettings() {
        MainActivity clock = startClock();
        clock.settingsBt.performClick();
        idle();
        // The button starts the settings screen; the intent is kept so that screen can be built
        // from it further down.
        Intent byButton = shadowOf(clock).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), byButton.getComponent().getClassName());

        // A 200 px downward swipe with 10 px of sideways drift also counts.
        swipe(clock, 100, 100, 110, 300);
        assertEquals(SettingsActivity.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, byButton).setup().get();
        assertEquals("设置", settings.top_bar_label.getText().toString());
    }

    @Test
    public void onlyADownwardSwipeLongerThan50pxOpensTheSettings() {
        MainActivity clock = startClock();
        // None of these opens the settings: an upward swipe of 200 px, a downward one of only 40
        // px, and a move of 290 px sideways against 100 px down.
        swipe(clock, 100, 300, 100, 100);
        swipe(clock, 100, 100, 100, 140);
        swipe(clock, 10, 100, 300, 200);
        assertNull(shadowOf(clock).getNextStartedActivity());
    }

    @Test
    public void clockSettingsApplyWhenTheClockComesBack() throws Exception {
        MainActivity clock = startClock();
        // Written while the clock is up; none of these settings shows until comeBack.
        prefs.edit().putString("backgroundColor", "#0000ff").putString("timeColor", "#00ff00")
                .putString("batteryColor", "#ffff00").putString("fonts", "fonts/DejaVuSansMono.ttf")
                .putBoolean("timeMoveAuto", true).putBoolean("NavigationBarVisibility", true).commit();
        comeBack(clock);
        // A short real pause and a drain let updates posted after the resume run.
        Thread.sleep(200);
        idle();

        assertEquals(Color.BLUE, ((ColorDrawable) clock.allView.getBackground()).getColor());
        assertEquals(Color.GREEN, clock.textView.getCurrentTextColor());
        assertEquals(Color.YELLOW, clock.tvBattery.getCurrentTextColor());
        // A font loaded from the assets file differs from the default normal typeface.
        assertNotEquals(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), clock.textView.getTypeface());
        // timeMoveAuto on puts the time at the top of its view.
        assertEquals(Gravity.TOP, clock.textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        // The immersive flags are applied when the window gains focus, with
        // NavigationBarVisibility on.
        clock.onWindowFocusChanged(true);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, clock.getWindow().getDecorView().getSystemUiVisibility() & immersive);

        // A font file that cannot be found falls back to the default normal typeface, and
        // timeMoveAuto off centres the time vertically again.
        prefs.edit().putString("fonts", "fonts/missing.ttf").putBoolean("timeMoveAuto", false).commit();
        comeBack(clock);
        assertEquals(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), clock.textView.getTypeface());
        assertEquals(Gravity.CENTER_VERTICAL, clock.textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void screenOrientationCodesPickTheOrientation() {
        MainActivity clock = startClock();
        // The pairs line up by index: "--" gives the sensor orientation, and each numeric code
        // gives the orientation at the same position. Each assertion's message is the code, so a
        // failure names it.
        String[] codes = {"--", "10", "20", "30", "40"};
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
        for (int i = 0; i < codes.length; i++) {
            prefs.edit().putString("screenOrientation", codes[i]).commit();
            comeBack(clock);
            assertEquals(codes[i], orientations[i], clock.getRequestedOrientation());
        }
    }

    @Test
    public void clockWidthIsTheFullWidthOrTimeSizePercentOfTheDisplay() {
        MainActivity clock = startClock();
        // By default the time spans the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, clock.textView.getLayoutParams().width);
        prefs.edit().putBoolean("timeSizeAuto", false).putInt("timeSize", 50).commit();
        comeBack(clock);
        int displayWidth = clock.getWindowManager().getDefaultDisplay().getWidth();
        // timeSizeAuto off with a timeSize of 50 gives half the display width; for example, a 480
        // px display gives 240 px, using integer division.
        assertEquals(displayWidth / 2, clock.textView.getLayoutParams().width);
    }

    @Test
    public void advancedCodesOverrideTheBasicOnesAndInvalidOnesKeepTheEarlierValue() {
        MainActivity clock = startClock();
        // With advancedSetup on, the typed codes take over from the basic pattern and colour.
        prefs.edit().putBoolean("advancedSetup", true).putString("timeStyleCode", "yyyy")
                .putString("timeBackgroundStyleCode", "#ff0000").commit();
        comeBack(clock);
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), clock.simpleDateFormat.format(new Date()));
        assertEquals(Color.RED, ((ColorDrawable) clock.allView.getBackground()).getColor());

        // "q" is not a SimpleDateFormat letter. The clock shows the time error toast, and the
        // pattern in force is HH:mm, not the last good code yyyy.
        prefs.edit().putString("timeStyleCode", "HH:mm q").commit();
        comeBack(clock);
        assertEquals(app.getString(R.string.error_toast_time), ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.simpleDateFormat.format(new Date()));

        // "红色" is not a parsable colour. The colour error toast appears and the background is
        // black, not the red of the last good code.
        prefs.edit().putString("timeStyleCode", "yyyy").putString("timeBackgroundStyleCode", "红色").commit();
        comeBack(clock);
        assertEquals(app.getString(R.string.error_toast_color), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLACK, ((ColorDrawable) clock.allView.getBackground()).getColor());
    }
}
