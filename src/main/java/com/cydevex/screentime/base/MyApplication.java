/*
 * Application subclass that owns process-wide state in static fields: a Gson instance, the default
 * SharedPreferences and a stack of live activities filled by BaseActivity. onCreate sets these up
 * and starts Bugly crash reporting and NoHttp with an OkHttp network layer, so the static getters
 * return null until it has run. It also holds the Handlers of the main and settings screens so
 * other code can reach them, rebuilds the stored user info from JSON, and can finish every tracked
 * activity or only those with a given class name.
 */
package com.cydevex.screentime.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cydevex.screentime.bean.UserEntity;
import com.cydevex.screentime.ui.MainActivity;
import com.cydevex.screentime.ui.SettingsActivity;
import com.cydevex.screentime.utils.MyTools;
import com.cydevex.screentime.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.util.Stack;

public class MyApplication extends Application {

    /**
     * Handlers registered by MainActivity and SettingsActivity through the setters; null until
     * set.
     */
    private MainActivity.MainHandler mainHandler = null;
    private SettingsActivity.SettingsHandler settingsHandler = null;
    /**
     * Created lazily by addActivity, so it is null until the first activity registers.
     */
    public static Stack<Activity> stackActivity;
    public static MyApplication mApp;//application入口
    public static Gson gson;

    public static SharedPreferences sharedPreferences;

    /**
     * 创建全局Application.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        mApp = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The last argument false turns Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        NoHttp.initialize(this, new NoHttp.Config().setConnectTimeout(900000).setReadTimeout(900000)
                .setNetworkExecutor(new OkHttpNetworkExecutor())); // 使用OkHttp的网络层。
        Logger.setDebug(true);
    }

    /**
     * 设置主界面Handler
     */
    public void setMainHandler(MainActivity.MainHandler handler) {
        this.mainHandler = handler;
    }


    public MainActivity.MainHandler getMainHandler() {
        return this.mainHandler;
    }

    public SettingsActivity.SettingsHandler getSettingsHandler() {
        return this.settingsHandler;
    }

    public void setSettingsHandler(SettingsActivity.SettingsHandler handler) {
        this.settingsHandler = handler;
    }

    // 获取用户信息
    public static UserEntity getUserInfo() {
        UserEntity userEntity;
        // Reads the JSON saved under the key userinfo; when MyTools.isNull accepts it, an empty
        // UserEntity is returned instead of null, otherwise Gson builds one from the string.
        String infoStr = PreferencesUtils.getString(mApp, "userinfo");
        com.cydevex.screentime.utils.Logger.i("infoStr", infoStr);
        if (MyTools.isNull(infoStr)) {
            userEntity = new UserEntity();
        } else {
            userEntity = gson.fromJson(infoStr, UserEntity.class);
        }

        return userEntity;
    }

    public static MyApplication getInstance() {//这个方法直接调用application对象，类似单例模式
        return mApp;
    }

    public static SharedPreferences getSettingsSharedPreferences() {
        return sharedPreferences;
    }

    public static void addActivity(Activity activity) {
        if (stackActivity == null) {
            stackActivity = new Stack<Activity>();
        }
        // Duplicates are not checked, so adding the same activity twice stores it twice, and
        // popActivityRemove takes out only the first occurrence.
        stackActivity.add(activity);
    }

    public static void popActivityRemove(Activity activity) {
        if (null != stackActivity) {
            if (stackActivity.contains(activity)) {
                stackActivity.remove(activity);
            }
        }
    }

    /**
     * 完全退出程序清空所有activity
     */
    public static void finishAll() {
        if (null != stackActivity) {
            // finish only schedules destruction, so each activity's onDestroy removal runs after
            // this loop; the stack is then cleared at once, and those later removals find nothing.
            for (Activity activity : stackActivity) {
                activity.finish();
            }
            stackActivity.clear();
        }
    }

    public static void finishOne(String acitvityName) {
        if (null != stackActivity) {
            // Compares the fully qualified class name, e.g.
            // com.cydevex.screentime.ui.MainActivity; every matching instance is finished, and
            // each leaves the stack later in its own onDestroy.
            for (Activity activity : stackActivity) {
                ComponentName cName = activity.getComponentName();
                String mActivityName = cName.getClassName();
                if (mActivityName.equals(acitvityName)) {
                    activity.finish();
                }
            }
        }
    }
}
