/*
 * Tests the floating clock service, FloatingTimeService. The clock asks for the service when
 * floatWindow is on and overlay permission is granted. startService builds the service from an
 * intent, runs its start command, advances the main looper and returns the window that holds
 * float_time. The tests check the shown time and battery, the battery colour while charging,
 * dragging, stopping, a wrongly typed size setting and the lack of permission.
 */
package com.cydevex.screentime.ui;

import static com.cydevex.screentime.ui.ClockTest.comeBack;
import static com.cydevex.screentime.ui.ClockTest.idle;
import static com.cydevex.screentime.ui.ClockTest.startClock;
import static com.cydevex.screentime.ui.SettingsTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cydevex.screentime.R;
import com.cydevex.screentime.services.FloatingTimeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingClockTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Kept so stop() can destroy a service a test left running; tests that destroy it themselves
     * set it to null first.
     */
    ServiceController<FloatingTimeService> service;

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
            run();
        }
        // Also tears down clocks started through the ClockTest helpers, since their controller
        // list is static.
        new ClockTest().stopClocks();
    }

    /** Lets the service's refresh loop run a few rounds. */
    static void run() {
        // Moves the main looper's clock 50 ms forward and runs the messages due, so delayed
        // refreshes run a few times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void charging(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /** Starts the service as the clock asked for it, and gives back its window. */
    View startService(Intent asked) {
        // create() followed by onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(FloatingTimeService.class, asked).create().startCommand(0, 1);
        run();
        for (View view : windows()) {
            // The service's clock window is the one holding float_time; null is returned when the
            // service added none.
            if (view.findViewById(R.id.float_time) != null) {
                return view;
            }
        }
        return null;
    }

    java.util.List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void floatWindowShowsADraggableClockWithTheBatteryUntilSwitchedOff() {
        // Grants the overlay permission the floating window needs.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("floatWindow", true).putBoolean("floatBattery", true)
                .putString("floatTimeStyle", "HH:mm:ss").putInt("floatTextSize", 30).commit();
        charging(BatteryManager.BATTERY_PLUGGED_AC);
        MainActivity clock = startClock();
        // The clock asked for the service while starting; the same intent is used to build it.
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(FloatingTimeService.class.getName(), asked.getComponent().getClassName());

        View window = startService(asked);
        TextView time = window.findViewById(R.id.float_time);
        TextView battery = window.findViewById(R.id.float_battery);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // 76 out of 100 is shown as "76%" after two spaces.
        assertEquals("  76%", battery.getText().toString());
        // While plugged into AC, the battery takes the charging colour.
        assertEquals(Color.parseColor("#51af1b"), battery.getCurrentTextColor());
        // floatTextSize is taken in sp: 30 times the scaled density gives the pixel size.
        assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity, time.getTextSize(), 0.01);

        long now = SystemClock.uptimeMillis();
        // The finger moves by (30, 50), from (10, 10) to (40, 60); the window ends at (130, 50),
        // that is, moved by the same offset from (100, 0).
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 60, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(130, params.x);
        assertEquals(50, params.y);

        prefs.edit().putBoolean("floatWindow", false).commit();
        // With floatWindow off, the clock asks for the service to stop when it comes back.
        comeBack(clock);
        assertEquals(FloatingTimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records the stop request, so the test destroys the service itself;
        // isStarted is then false and the window has been removed.
        service.destroy();
        service = null;
        run();
        assertFalse(FloatingTimeService.isStarted);
        assertFalse(windows().contains(window));
    }

    @Test
    public void batteryStaysBlackWhileChargingWithChargeBatteryOff() {
        ShadowSettings.setCanDrawOverlays(true);
        // With chargeBattery off, the battery stays black even while charging over USB.
        prefs.edit().putBoolean("floatBattery", true).putBoolean("chargeBattery", false).commit();
        charging(BatteryManager.BATTERY_PLUGGED_USB);
        TextView battery = startService(new Intent(app, FloatingTimeService.class)).findViewById(R.id.float_battery);
        assertEquals(Color.BLACK, battery.getCurrentTextColor());
    }

    @Test
    public void floatTextSizeOfAnotherTypeShowsAToast() {
        ShadowSettings.setCanDrawOverlays(true);
        // The size is stored as a string where an int is read, so the service shows the size error
        // toast.
        prefs.edit().putString("floatTextSize", "30").commit();
        startService(new Intent(app, FloatingTimeService.class));
        assertEquals(app.getString(R.string.error_toast_flot_textsize), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOverlayPermissionAToastAndTheSwitchOpensThePermissionScreen() {
        // No overlay permission was granted here, so the clock shows the permission toast and
        // starts no service.
        prefs.edit().putBoolean("floatWindow", true).commit();
        startClock();
        assertEquals(app.getString(R.string.error_toast_float_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("floatWindow", false).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning the switch on without permission shows a toast and opens the system overlay
        // permission screen, still without starting the service.
        item(settings, "floatWindow").performClick();
        idle();
        assertEquals("当前无权限，请授权", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        // Started without permission, the service adds no clock window, so startService gives
        // null.
        assertNull(startService(new Intent(app, FloatingTimeService.class)));
        service.destroy();
        service = null;
        assertFalse(FloatingTimeService.isStarted);
    }
}
