/*
 * Tests the marquee and its settings. From the settings screen, the "subtest" entry opens
 * MarqueeActivity, whose text scrolls, is sized from the view height and gives way to the marquee
 * settings on a downward swipe. Text edited in the marquee settings appears when the marquee
 * resumes. frame() draws the marquee view once and returns the first text drawn.
 */
package com.cydevex.screentime.ui;

import static com.cydevex.screentime.ui.ClockTest.idle;
import static com.cydevex.screentime.ui.ClockTest.startClock;
import static com.cydevex.screentime.ui.SettingsTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.cydevex.screentime.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class MarqueeTest {

    @After
    public void stopClock() {
        new ClockTest().stopClocks();
    }

    /**
     * Each call is one draw, and every draw moves the text, so two calls give two successive
     * positions.
     */
    static ShadowCanvas.TextHistoryEvent frame(MarqueeActivity marquee) {
        Canvas canvas = new Canvas();
        // The shadow of a fresh Canvas records the drawText calls, so the drawn text, x position
        // and paint can be read back.
        marquee.marqueeTextView.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0);
    }

    @Test
    public void subtestEntryOpensTheMarqueeWhichScrollsItsTextAtASizeFromItsHeight() {
        startClock();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        item(settings, "subtest").performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(MarqueeActivity.class.getName(), opened.getComponent().getClassName());

        MarqueeActivity marquee = Robolectric.buildActivity(MarqueeActivity.class, opened).setup().get();
        // Drains the main looper so work the marquee posted after setup, such as its sizing, has
        // run.
        idle();
        ShadowCanvas.TextHistoryEvent first = frame(marquee);
        ShadowCanvas.TextHistoryEvent next = frame(marquee);
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", first.text);
        // The second frame is further left, so the text moves between draws.
        assertTrue(next.x < first.x);
        // The marquee view takes the window's full height.
        assertEquals(marquee.getWindow().getDecorView().getHeight(), marquee.marqueeTextView.getHeight());
        // The text size is half the view height, within 1 px.
        assertEquals(marquee.marqueeTextView.getHeight() / 2f, first.paint.getTextSize(), 1f);

        long now = SystemClock.uptimeMillis();
        // A 200 px downward swipe on the marquee view opens the marquee settings; the start is
        // found on the application's shadow.
        marquee.marqueeTextView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        marquee.marqueeTextView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        Intent swiped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarqueeSettingsActivity.class.getName(), swiped.getComponent().getClassName());
    }

    @Test
    public void marqueeSettingsSetTheTextShownWhenTheMarqueeComesBack() {
        // Built and then paused, as when the settings screen covers it.
        ActivityController<MarqueeActivity> controller = Robolectric.buildActivity(MarqueeActivity.class).setup().pause();
        MarqueeSettingsActivity marqueeSettings = Robolectric.buildActivity(MarqueeSettingsActivity.class).setup().get();
        assertEquals("跑马灯设置", marqueeSettings.top_bar_label.getText().toString());
        // The fragment is found by the container id it was put into.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) marqueeSettings.getSupportFragmentManager().findFragmentById(R.id.settings);
        EditTextPreference content = fragment.findPreference("marqueeContent");
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", content.getText());
        // The preference stores the new text in the shared preferences.
        content.setText("下一站：人民广场");
        // The back button finishes the settings screen.
        marqueeSettings.top_bar_back.performClick();
        idle();
        assertTrue(marqueeSettings.isFinishing());

        // On resume the marquee takes the stored text, so the next frame draws it.
        controller.resume();
        assertEquals("下一站：人民广场", frame(controller.get()).text);
    }
}
