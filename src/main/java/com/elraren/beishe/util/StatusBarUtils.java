/*
 * Switches status bar icons to dark colors by one of three paths: a vendor window flag set through
 * reflection, another vendor's hidden layout field, or the standard light-status-bar flag. A
 * static block reads a system property once at class load to set isMiUi. setStatusBarDarkMode asks
 * getStatusBarLightMode which path applies and then calls it. getStatusBarLightMode itself applies
 * the second or third path while probing, and the caller applies it again. setStatusBarColor
 * separately sets the bar color from a color resource id.
 */
package com.elraren.beishe.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Stays false when the property does not match or the reflective read throws.
     */
    private static boolean isMiUi = false;//miui 设备

    static {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. invoke passes
            // the class object as receiver, which a static method ignores.
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method getMethod = sysClass.getDeclaredMethod("get", String.class);

            String miUiVersionName = (String) getMethod.invoke(sysClass, "ro.miui.ui.version.name");
            // The version number after the "V" is compared, so "V10" counts as above "V6".
            // This path is limited to devices below Android N.
            isMiUi = miUiVersionName.matches("V\\d+") && Integer.parseInt(miUiVersionName.substring(1)) >= 6 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏的颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色资源 id
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Takes a color resource id, not a color value. Window.setStatusBarColor exists only from
        // API 21.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(color));
    }

    @SuppressLint("InlinedApi")
    public static void setStatusBarDarkMode(Activity activity) {
        // Mode 0 leaves the status bar unchanged.
        int mode = getStatusBarLightMode(activity);
        if (mode == 1) {
            setMIUIStatusBarDarkMode(activity, true);
        } else if (mode == 2) {
            setMeiZuDarkMode(activity.getWindow(), true);
        } else if (mode == 3) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar and LIGHT_STATUS_BAR makes
            // its icons dark. The call replaces any other system UI flags the decor view had.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }


    /**
     * 获取状态栏模式
     *
     * @param activity 需要设置的activity
     * @return 1 为MIUI，2 为魅族，3 为系统浅色状态栏，0 为不支持
     */
    private static int getStatusBarLightMode(Activity activity) {
        int mode = 0;
        // The order matters. The cached flag is checked first, then the reflective attempt, which
        // on success has already set dark icons, then the API 23 flag.
        if (isMiUi) {
            mode = 1;
        } else if (setMeiZuDarkMode(activity.getWindow(), true)) {
            mode = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            mode = 3;
        }
        return mode;
    }

    /**
     * 设置小米状态栏图标为深色
     *
     * @param activity    需要设置的activity
     * @param useDarkIcon 是否使用黑色图标 true
     */
    private static void setMIUIStatusBarDarkMode(Activity activity, boolean useDarkIcon) {
        if (isMiUi) {
            Class<? extends Window> windowClass = activity.getWindow().getClass();
            try {

                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                int flag = field.getInt(layoutParams);
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (useDarkIcon) {
                    // setExtraFlags(value, mask) sets the masked bits to value: passing flag twice
                    // turns dark icons on, and 0 with flag turns them off.
                    setExtraFlags.invoke(activity.getWindow(), flag, flag);
                } else {
                    setExtraFlags.invoke(activity.getWindow(), 0, flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 修改魅族状态栏字体颜色
     *
     * @param window      需要设置的窗口
     * @param useDarkIcon 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeiZuDarkMode(Window window, boolean useDarkIcon) {
        // From Android N on, this path returns false at once, so getStatusBarLightMode falls
        // through to the standard flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static and read with a null receiver; meizuFlags belongs to
                // each LayoutParams instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (useDarkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes pushes the modified params back to the window.
                window.setAttributes(lp);
                // Reached only when both hidden fields exist. Elsewhere getDeclaredField throws,
                // the exception is printed and false is returned.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
