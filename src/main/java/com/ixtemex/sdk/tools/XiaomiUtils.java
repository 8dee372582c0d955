package com.ixtemex.sdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/**
 * MIUI keeps its own float-window permission as an app op; these helpers check it and lead the
 * user to MIUI's permission page.
 */
public class XiaomiUtils {

    /** True when the system property ro.miui.ui.version.name is set. */
    public static boolean isMIUI() {
        // SystemProperties is a hidden class, so it is reached by reflection. Any failure here
        // (class missing, access blocked) counts as not MIUI.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return !TextUtils.isEmpty((String) c.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the app op SYSTEM_ALERT_WINDOW (op 24 before Android M) allows this app. */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int mode;
            // From M on the op has a public string name. Before that only the int overload of
            // checkOp exists, so it is called by reflection with op 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
            } else {
                mode = (Integer) AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                        .invoke(manager, 24, Process.myUid(), context.getPackageName());
            }
            // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all count as not allowed.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // A reflection failure, or a null AppOpsManager, is logged and read as not allowed.
            MCLog.e("XiaomiUtils", "isMiuiFloatWindowOpAllowed:" + e);
            return false;
        }
    }

    /** Asks for the float-window permission and opens MIUI's permission editor for this app. */
    public static void showxiaomidg(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("悬浮窗权限")
                .setMessage("您需要开启悬浮窗权限才可以享受更多服务！")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This action and extra are MIUI's own. Where no activity handles them,
                        // startActivity throws and the toast below is shown instead.
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.putExtra("extra_pkgname", activity.getPackageName());
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show("请在系统设置中开启悬浮窗权限");
                        }
                    }
                }).show();
    }
}
