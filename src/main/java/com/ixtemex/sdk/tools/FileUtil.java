package com.ixtemex.sdk.tools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The per-channel values a channel packer writes into the app as the UTF-8 properties file
 * assets/ixtemex_channel.properties, with the keys promote_id, promote_account, game_id and
 * game_name. It is read through the class loader, since setParams runs before any Context is known
 * (the APK is on the class path, so its assets are resources there). A missing file or key gives
 * "", so setParams' arguments stand.
 */
public class FileUtil {

    private final Properties properties = new Properties();

    public FileUtil() {
        // The leading slash makes the path absolute on the class path, not relative to this
        // package.
        try (InputStream in = FileUtil.class.getResourceAsStream("/assets/ixtemex_channel.properties")) {
            // A missing file gives null, not an exception, and every getter then returns "".
            if (in != null) {
                properties.load(new InputStreamReader(in, "UTF-8"));
            }
        } catch (Exception e) {
            MCLog.e("FileUtil", "渠道配置读取失败:" + e);
        }
    }

    public String getPromoteId() {
        return properties.getProperty("promote_id", "");
    }

    public String getPromoteAccount() {
        return properties.getProperty("promote_account", "");
    }

    public String getGameId() {
        return properties.getProperty("game_id", "");
    }

    public String getGameName() {
        return properties.getProperty("game_name", "");
    }
}
