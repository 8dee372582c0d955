package com.ixtemex.sdk.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtemex.sdk.SDKConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Input checks and small jumps out of the SDK: the agreement page and the QQ chat.
 */
public class MCUtils {

    /** Accounts and passwords: 6 to 15 letters or digits. */
    public static boolean Check_pass(String pass) {
        // matches needs the whole string to fit, so "abc123!" fails.
        return pass != null && pass.matches("[A-Za-z0-9]{6,15}");
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean REGULAR_Phone(String phone) {
        // "13800000000" passes, while "12800000000" fails on its second digit.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean REGULAR_MAIL(String mail) {
        return mail != null && mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Real name: 2 to 20 Chinese characters, a middle dot allowed between them. */
    public static boolean REGULAR_NAME(String name) {
        // A Chinese character first and last with up to 18 between, so a dot can neither open nor
        // close the name.
        return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,18}[\\u4e00-\\u9fa5]");
    }

    /** Opens the user agreement page in the browser. */
    public static void read(Context context, String url) {
        view(context, url, "无法打开用户协议");
    }

    /**
     * Opens a QQ chat with the service QQ number cached in SDKConfig by GetServerQQ. The flag is
     * passed false by every caller and changes nothing.
     */
    public static void toQQ(Context context, boolean flag) {
        view(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + SDKConfig.getInstance().getServerQQ(), "请先安装QQ");
    }

    private static void view(Context context, String url, String failText) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity, such as the Application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(failText);
        }
    }

    /** Turns the server's time, unix seconds as text, into "yyyy-MM-dd HH:mm"; other text stays as is. */
    public static String timet(String time) {
        try {
            // Seconds times 1000 give milliseconds, for example "60" is one minute after the
            // epoch. The date is in the device's time zone; Locale.CHINA affects only the symbols.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time) * 1000L));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
