/*
 * Starts the app in Robolectric as a device would. It finds the launcher activity named in the
 * manifest, runs it through its start lifecycle and feeds it a sticky battery broadcast of 76 out
 * of 100 while on AC power. After a real pause and a drain of the main looper, it prints the time
 * and battery texts and renders the whole window to target/screen.png.
 */
package com.cydevex.screentime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: the real MyApplication, then the launcher activity that
 * the manifest names. Not one of the tests: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher entry, so no activity is named here;
        // the cast is unchecked because forName returns Class<?>.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so its views are laid
        // out before they are read below.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

        // A sticky broadcast stays available, so a receiver registered with ACTION_BATTERY_CHANGED
        // gets it whether it registered before or after this call.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The real-time pause gives time-driven refreshes a chance to post their updates; idle()
        // then runs everything queued on the main looper, so the texts read next are current.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("time: " + ((TextView) activity.findViewById(R.id.time)).getText());
        System.out.println("battery: " + ((TextView) activity.findViewById(R.id.tv_battery)).getText());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw() put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target directory does not exist
        // there, FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
