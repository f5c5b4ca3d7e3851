/*
 * Checks the shared base behaviour through real screens. It covers BaseActivity's wait dialog,
 * message dialog and toasts, and MyApplication's static activity stack, with finishing by class,
 * removing one activity and finishing all. It also covers reading user info from the JSON stored
 * under "userinfo".
 */
package com.cydevex.screentime.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;

import androidx.preference.PreferenceManager;

import com.cydevex.screentime.R;
import com.cydevex.screentime.ui.MarqueeActivity;
import com.cydevex.screentime.ui.MarqueeSettingsActivity;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensShowWaitDialogsMessagesAndToasts() {
        // MarqueeSettingsActivity serves only as a concrete BaseActivity here.
        BaseActivity screen = Robolectric.buildActivity(MarqueeSettingsActivity.class).setup().get();
        ProgressDialog wait = screen.showWaitDialog();
        assertTrue(wait.isShowing());
        assertEquals(app.getString(R.string.textProgressing), shadowOf(wait).getTitle().toString());
        // While the wait dialog is showing, a second call gives back the same instance; after
        // hideWaitDialog a new one is built, as checked two lines on.
        assertSame(wait, screen.showWaitDialog());
        screen.hideWaitDialog();
        assertFalse(wait.isShowing());
        assertNotSame(wait, screen.showWaitDialog());

        // The error text appears as an alert dialog, so the latest shadow alert dialog carries it.
        screen.showErrorMsg("网络错误");
        assertEquals("网络错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        screen.showToast(R.string.error_toast_color);
        assertEquals(app.getString(R.string.error_toast_color), ShadowToast.getTextOfLatestToast());
        screen.showToastStr("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void activityStackFinishesOneClassAllOrDropsOne() {
        BaseActivity first = Robolectric.buildActivity(MarqueeActivity.class).setup().get();
        ActivityController<MarqueeActivity> second = Robolectric.buildActivity(MarqueeActivity.class).setup();
        BaseActivity other = Robolectric.buildActivity(MarqueeSettingsActivity.class).setup().get();
        // finishOne takes a class name and finishes every stacked activity of that class: both
        // MarqueeActivity instances finish, while the settings screen is left running.
        MyApplication.finishOne(MarqueeActivity.class.getName());
        assertTrue(first.isFinishing() && second.get().isFinishing());
        // Destroying an activity takes it off the stack, so the stack holds only activities that
        // have not been destroyed.
        assertFalse(MyApplication.stackActivity.contains(second.destroy().get()));
        assertFalse(other.isFinishing());

        // popActivityRemove removes just the given activity and leaves the others, as the next
        // assertion shows.
        MyApplication.popActivityRemove(first);
        assertFalse(MyApplication.stackActivity.contains(first));
        assertTrue(MyApplication.stackActivity.contains(other));
        // finishAll finishes every remaining activity and leaves the stack empty.
        MyApplication.finishAll();
        assertTrue(other.isFinishing());
        assertTrue(MyApplication.stackActivity.isEmpty());
    }

    @Test
    public void userInfoIsReadFromTheStoredJsonOrEmpty() {
        // With nothing stored under "userinfo", getUserInfo still returns an object rather than
        // null.
        assertNotNull(MyApplication.getUserInfo());
        // commit() writes synchronously, so the next read sees the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userinfo", "{}").commit();
        assertNotNull(MyApplication.getUserInfo());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userinfo", "[]").commit();
        // A JSON array cannot be read into UserEntity, so Gson's JsonSyntaxException passes
        // through getUserInfo to the caller.
        assertThrows(JsonSyntaxException.class, MyApplication::getUserInfo);
    }
}
