/*
 * Tests SDK initialisation: the fixture's own successful init, each missing setParams argument in
 * the order doInit checks them, init without initApplication, and a packaged channel file that
 * overrides setParams. Outcomes are read from the SDKInitResult entries in results.
 */
package com.ixtemex.sdk;

import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLoginResult;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestCase {

    @Test
    public void initWithEveryParameterReportsSuccessOnce() {
        // The fixture has already initialised before the test body, and that init reported exactly
        // one success.
        assertEquals(1, results.size());
        assertEquals(1, ((SDKInitResult) results.get(0)).Result);
    }

    @Test
    public void eachMissingParameterIsReportedInCheckOrder() {
        // doInit checks: channel id, channel name, game id, app id, game name, address, sign key
        int[] order = {0, 1, 2, 4, 3, 6, 5};
        String[] names = {"promoteId", "promoteAccount", "gameId", "gameAppid", "gameName", "paysdk_address", "paysdk_signkey"};
        // setParams' arguments, left empty or null one after another from the end, so the first missing one moves forward
        for (String missing : new String[]{"", null}) {
            // Arguments are reset for each marker, so empty strings and nulls are each tested
            // starting from full parameters.
            String[] args = {"1", "channel", "100", "测试游戏", "appid", KEY, server.getAddress()};
            // Blanking from the last check backwards keeps every earlier-checked argument set, so
            // each init fails on check i: the first pass blanks argument 5 and expects
            // paysdk_signkey, the last blanks argument 0 and expects promoteId.
            for (int i = order.length - 1; i >= 0; i--) {
                args[order[i]] = missing;
                results.clear();
                IxteMexSDK.getAPI().setParams(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
                IxteMexSDK.getAPI().init(game, observer, true);
                assertEquals(1, results.size());
                SDKInitResult r = (SDKInitResult) results.get(0);
                assertEquals(2, r.Result);
                assertTrue(r.msg, r.msg.contains(names[i]));
            }
        }
        assertFalse(SDKConfig.SDKInitOk);
    }

    @Test
    public void withoutApplicationInitFailsAndSetsNothingUp() {
        // The helper is cleared first, so its staying null shows the failed init created no
        // database.
        SQLiteDbHelper.sqLiteOpenHelper = null;
        results.clear();
        IxteMexSDK.getAPI().initApplication(null);
        IxteMexSDK.getAPI().init(game, observer, true);
        assertEquals(1, results.size());
        assertEquals(2, ((SDKInitResult) results.get(0)).Result);
        assertTrue(((SDKInitResult) results.get(0)).msg.contains("initApplication"));
        assertNull(SQLiteDbHelper.sqLiteOpenHelper);
        // Login is refused with result 2 while init has not succeeded.
        IxteMexSDK.getAPI().startlogin(game);
        assertEquals(2, result(SDKLoginResult.class).Result);
    }

    @Test
    public void packersChannelFileOverridesSetParams() throws Exception {
        // The file is written as assets/ixtemex_channel.properties in the directory holding
        // robolectric.properties.
        File dir = new File(new File(InitTest.class.getResource("/robolectric.properties").toURI()).getParentFile(), "assets");
        File file = new File(dir, "ixtemex_channel.properties");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("promote_id=7\npromote_account=渠道七\ngame_id=200\ngame_name=另一游戏\n".getBytes(StandardCharsets.UTF_8));
        }
        // The file is deleted right after setParams, so its values are read there and not during
        // init; deleting it in finally also keeps it from affecting other tests.
        try {
            IxteMexSDK.getAPI().setParams("1", "channel", "100", "测试游戏", "appid", KEY, server.getAddress());
        } finally {
            file.delete();
            dir.delete();
        }
        results.clear();
        IxteMexSDK.getAPI().init(game, observer, true);
        assertEquals(1, ((SDKInitResult) results.get(0)).Result);
        SDKConfig config = SDKConfig.getInstance();
        // The id, account and game values come from the file, while the app id, absent from it,
        // keeps the setParams value.
        assertEquals("7 渠道七 200 另一游戏 appid", config.getChannelId() + " " + config.getChannelName() + " "
                + config.getGameId() + " " + config.getGameName() + " " + config.getGameAppId());
    }
}
