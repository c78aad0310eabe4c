/*
 * Reads whether an activity's status and navigation bars are visible and, if either is, switches
 * the window to sticky immersive full screen. checkSystemUIState combines the decor view's system
 * UI flags with the window's FLAG_FULLSCREEN and looks up the bar heights from platform
 * dimensions. hideSystemUIIfVisible calls it first and changes the window only when a bar is
 * showing.
 */
package com.cyrelio.comictranslator.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

/**
 * 系统UI（状态栏、导航栏）状态检查与隐藏
 */
public class SystemUIManager {
    private static final String TAG = "SystemUIManager";

    /**
     * 系统UI状态
     */
    public static class SystemUIState {
        public boolean statusBarVisible;
        public boolean navigationBarVisible;
        public int statusBarHeight;
        public int navigationBarHeight;
        public int systemUiVisibility;

        @Override
        public String toString() {
            return "SystemUIState{" +
                    "statusBarVisible=" + statusBarVisible +
                    ", navigationBarVisible=" + navigationBarVisible +
                    ", statusBarHeight=" + statusBarHeight +
                    ", navigationBarHeight=" + navigationBarHeight +
                    ", systemUiVisibility=" + systemUiVisibility +
                    '}';
        }
    }

    /**
     * 检查Activity窗口当前的系统UI状态
     */
    public static SystemUIState checkSystemUIState(Activity activity) {
        SystemUIState state = new SystemUIState();
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean fullscreenFlag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        state.systemUiVisibility = visibility;
        // The status bar counts as hidden if either the view flag or the window flag hides it. For
        // example, FLAG_FULLSCREEN set on the window alone makes this false.
        state.statusBarVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && !fullscreenFlag;
        // Only the view flag is checked for the navigation bar.
        state.navigationBarVisible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        // Heights are the platform's nominal pixel sizes, reported whether or not the bar is
        // shown. The value is 0 when the named dimension does not exist.
        state.statusBarHeight = getDimension(activity.getResources(), "status_bar_height");
        state.navigationBarHeight = getDimension(activity.getResources(), "navigation_bar_height");
        return state;
    }

    /**
     * 状态栏或导航栏可见时隐藏它们
     */
    public static void hideSystemUIIfVisible(Activity activity) {
        SystemUIState state = checkSystemUIState(activity);
        if (!state.statusBarVisible && !state.navigationBarVisible) {
            Log.d(TAG, "系统UI已隐藏，无需处理");
            return;
        }
        Log.d(TAG, "隐藏系统UI: " + state);
        // Window changes belong on the UI thread. runOnUiThread runs the block at once if already
        // there and posts it otherwise. The state check above runs on the caller's thread.
        activity.runOnUiThread(() -> {
            // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again. The
            // LAYOUT flags lay content out as if the bars were absent, so it does not shift when
            // they appear.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Setting the window flag too means a later check sees the status bar hidden through
            // either path.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        });
    }

    private static int getDimension(Resources resources, String name) {
        // Looks the dimension up by name in the android package. An id of 0 means not found, which
        // gives 0.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
