/*
 * Robolectric tests that drive the settings screen while a clock activity runs, checking that
 * changes to the settings reach the clock at once. Setup starts the clock through ClockTest before
 * building SettingsActivity, and teardown stops the clocks through ClockTest. The item and touch
 * helpers call idle after acting, so posted work and layout finish before any assertion. The tests
 * cover the time-size bar, the frame colour, the fragment titles, the intents for the system
 * screens and the closing animations.
 */
package com.cydevex.screentime.ui;

import static com.cydevex.screentime.ui.ClockTest.idle;
import static com.cydevex.screentime.ui.ClockTest.startClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.screentime.R;
import com.cydevex.screentime.fragment.AboutFragment;
import com.cydevex.screentime.fragment.FloatTimeSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application's default preferences, which the tests write before acting and read back
     * afterwards.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    MainActivity clock;
    SettingsActivity settings;

    @Before
    public void openSettings() {
        // The clock is started first so that its textView exists for the resize assertions.
        clock = startClock();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void stopClock() {
        new ClockTest().stopClocks();
    }

    /** The list item of a preference in the fragment shown in the settings frame, scrolled into view. */
    static View item(androidx.fragment.app.FragmentActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Scrolling before idle lets the list bind the row; findViewHolderForAdapterPosition gives
        // null for rows not bound, and the itemView access would then throw.
        fragment.scrollToPreference(key);
        idle();
        RecyclerView list = fragment.getListView();
        // The preference adapter maps a key to its adapter position through
        // PreferencePositionCallback.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the view's vertical midpoint and at the given x; its down and event
        // times are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        idle();
    }

    int frameColor() {
        // Assumes the frame's background is a ColorDrawable; any other drawable makes this cast
        // throw.
        return ((ColorDrawable) settings.settingsFargmentView.getBackground()).getColor();
    }

    @Test
    public void draggingTheTimeSizeBarResizesTheClockAtOnceOverATransparentFrame() {
        // Auto sizing is switched off before the drag, and the test then expects the drag to
        // resize the clock.
        prefs.edit().putBoolean("timeSizeAuto", false).commit();
        SeekBar bar = item(settings, "timeSize").findViewById(androidx.preference.R.id.seekbar);
        // Pressing near the left end and then moving to the middle changes the bar's progress
        // while it is still held.
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        assertEquals(Color.TRANSPARENT, frameColor());
        // The expected percent is the progress plus 10: progress 40 gives 50 percent, so a 1080
        // pixel display expects a width of 540.
        int percent = bar.getProgress() + 10;
        int displayWidth = clock.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals((int) (displayWidth * (percent / 100f)), clock.textView.getLayoutParams().width);

        // Only after release does the frame turn white again and the percent get stored; 100 is
        // merely getInt's fallback.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertEquals(Color.WHITE, frameColor());
        assertEquals(percent, prefs.getInt("timeSize", 100));
    }

    @Test
    public void testButtonTurnsTheFrameTransparent() {
        settings.findViewById(R.id.test_bt).performClick();
        idle();
        assertEquals(Color.TRANSPARENT, frameColor());
    }

    @Test
    public void floatClockSettingsOpenUnderTheirTitleAndBackRestoresIt() {
        item(settings, "floatSettings").performClick();
        idle();
        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertTrue(shown instanceof FloatTimeSettingFragment);
        assertEquals("悬浮窗设置", settings.top_bar_label.getText().toString());
        // This fails by exception unless the new fragment has a floatTextSize row.
        item(settings, "floatTextSize");

        settings.top_bar_back.performClick();
        idle();
        assertEquals("设置", settings.top_bar_label.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndItsHintsOpenTheSystemScreens() {
        item(settings, "about").performClick();
        idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof AboutFragment);
        assertEquals("关于", settings.top_bar_label.getText().toString());
        assertEquals("V1.0.2.20120403", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());

        settings.findViewById(R.id.miui12_bug_context_1).performClick();
        // getNextStartedActivity consumes each recorded intent, so the next call returns the
        // intent from the second hint.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.miui12_bug_context_3).performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.cydevex.screentime", details.getDataString());
    }

    @Test
    public void backButtonOrLeavingClosesTheSettingsWithTheirAnimation() {
        settings.top_bar_back.performClick();
        idle();
        assertTrue(settings.isFinishing());

        // Pause alone, without a back click, is expected to finish the activity and set both
        // transition animations.
        SettingsActivity left = Robolectric.buildActivity(SettingsActivity.class).setup().pause().get();
        assertTrue(left.isFinishing());
        assertEquals(R.anim.inuptodown, shadowOf(left).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.outdowntoup, shadowOf(left).getPendingTransitionExitAnimationResourceId());
    }
}
