/*
 * Shared base for the app's activities: onCreate registers the activity in MyApplication's static
 * stack and onDestroy removes it, so MyApplication.finishAll and finishOne can reach every open
 * screen built on this class. onResume reloads the settings SharedPreferences, and
 * onWindowFocusChanged reads them to decide whether to request immersive full-screen with the
 * navigation bar hidden. Subclasses also get helpers for one reusable progress dialog, hiding the
 * soft keyboard, error dialogs and toasts through MyDialogHelper and MyTools.
 */
package com.cydevex.screentime.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevex.screentime.R;
import com.cydevex.screentime.utils.MyDialogHelper;
import com.cydevex.screentime.utils.MyTools;

/**
 * Base for the app's activities. Each instance registers itself in MyApplication's activity stack
 * when created and leaves it when destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Application instance captured in onCreate; null before that.
     */
    public MyApplication mApp;

    private boolean mKeyBoardIsActive = false;

    protected InputMethodManager mInputMethodManager;
    /**
     * Assigned in onResume from MyApplication's shared default preferences and read by
     * onWindowFocusChanged.
     */
    private SharedPreferences prefs;

    /**
     * Cached wait dialog: showWaitDialog builds it once and reuses it, and hideWaitDialog drops
     * the reference so the next show builds a fresh one.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = MyApplication.getInstance();
        MyApplication.addActivity(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the NavigationBarVisibility setting is true (default false), the immersive
        // full-screen flags are applied again each time the window gains focus.
        if (prefs.getBoolean("NavigationBarVisibility", false)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 获取等待对话框
     */
    protected ProgressDialog showWaitDialog() {
        String title = getResources().getString(R.string.textProgressing);
        // Repeated calls show the same instance instead of stacking dialogs; the title only
        // matters when the dialog is first built.
        if (mDialog == null) {
            mDialog = MyDialogHelper.getProgressDialog(this, title, true);
        }
        mDialog.show();
        return mDialog;
    }

    private void autoOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 隐藏等待对话框
     */
    protected void hideWaitDialog() {
        if (mDialog != null) {
            // The field is cleared before cancelling, so even if cancel throws (caught and logged)
            // the next showWaitDialog builds a new dialog.
            ProgressDialog loadingDialog = mDialog;
            mDialog = null;
            try {
                loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard(Activity mContext) {
        // The window token comes from the focused view, so with nothing focused, or with no input
        // manager fetched, there is nothing to hide.
        if (mContext.getCurrentFocus() == null) {
            return;
        }
        if (mInputMethodManager == null) {
            return;
        }

        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示消息对话框
     */
    public void showErrorMsg(String message) {
        Dialog dialog = MyDialogHelper.getMessageDialog(this, message);
        dialog.show();
    }

    protected void showToastStr(String msg) {
        MyTools.showToastStr(getApplicationContext(), msg);
    }

    protected void showToast(int str) {
        MyTools.showToast(getApplicationContext(), str);
    }

    /**
     * 更新软键盘活动状态
     */
    protected void updateKeyBoardActiveStatus(boolean isActive) {
        mKeyBoardIsActive = isActive;
    }

    private void getSettingsInfo() {
        prefs = MyApplication.getSettingsSharedPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are fetched again on every resume, so prefs is only set once the first
        // onResume has run.
        getSettingsInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity out of the shared stack so finishAll and finishOne no longer reach
        // it.
        MyApplication.popActivityRemove(this);
    }

}
