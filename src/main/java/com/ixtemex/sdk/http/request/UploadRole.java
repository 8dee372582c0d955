/*
 * Reports a player's role on a server to the upload-role endpoint and hands the outcome to the SDK
 * observer held by SDKConfig instead of a Handler. The constructor captures the server and role
 * fields. Upload combines them with the user id, game id and channel id read from the singletons
 * when it runs, and posts them as the request body. The callback turns every outcome into an
 * SDKUploadRoleResult, with code 1 for success and 2 for every failure.
 */
package com.ixtemex.sdk.http.request;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.UpDataUser;
import com.ixtemex.sdk.status.SDKUploadRoleResult;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class UploadRole {

    private static final String TAG = "UploadRole";

    String serverId;
    String serverName;
    String roleName;
    String roleLevel;

    /**
     * A null serverName or roleLevel only produces an error log; the object is still built and
     * Upload still sends the null values.
     */
    public UploadRole(String serverId, String serverName, String roleName, String roleLevel) {
        if (null == serverName || null == roleLevel) {
            MCLog.e(TAG, "fun#uploadRole userId、roleLevel、serverName must be not null\nserverName\t" + serverName + "\nroleName\t" + roleName + "\nroleLevel\t" + roleLevel);
        }
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * 上传玩家数据
     */
    public void Upload() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getInstance().getUserId());
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("game_player_name", roleName);
        map.put("promote_id", SDKConfig.getInstance().getChannelId());
        map.put("role_level", roleLevel);
        // Sent as the fixed string "1" on every upload.
        map.put("sdk_version", "1");

        // Each call to Upload rebuilds the map, so a later call picks up changed user or channel
        // ids.
        String requestStr = RequestParamUtil.getRequestParamString(map, TAG);

        OkGo.<String>post(HttpLink.getInstance().getUploadRoleUrl())
                .tag(this)
                .upString(requestStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();

                        HttpAnalyze<UpDataUser> httpAnalyze = new HttpAnalyze<>();

                        HttpResultBean<UpDataUser> resultBean = httpAnalyze.Analyze(jsonData, UpDataUser.class, "上传角色");

                        // Status 1 reports a fixed success text; the parsed UpDataUser is not
                        // passed on.
                        if (resultBean.getStatus() == 1) {
                            SDKConfig.getInstance().getSdkObsv().onUploadRoleResult(new SDKUploadRoleResult(1, "上传成功"));
                            return;
                        }

                        if (resultBean.getStatus() == 2) {
                            SDKConfig.getInstance().getSdkObsv().onUploadRoleResult(new SDKUploadRoleResult(2, resultBean.getMsg()));
                            return;
                        }

                        // Any status other than 1 or 2 is reported with code 2 and the fixed
                        // network-error text.
                        SDKConfig.getInstance().getSdkObsv().onUploadRoleResult(new SDKUploadRoleResult(2, "网络异常"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("上传角色失败", response.getException().getMessage());
                        }
                        // The observer is told of the failure even when the response has no
                        // exception to log.
                        SDKConfig.getInstance().getSdkObsv().onUploadRoleResult(new SDKUploadRoleResult(2, "网络异常"));
                    }
                });
    }
}
