/*
 * Fetches announcements for the current user and game and, when there are any, opens NoticeDialog
 * to show them. setCon must supply the Activity before post runs, because the success callback
 * uses it both as the Intent context and to start the activity. The response body is Base64 text
 * that getResponse decodes to UTF-8 JSON. When the JSON code is 200, its data array is copied into
 * NoticeModel.ListBean entries. Nothing is reported back to the caller; errors are only logged.
 */
package com.ixtemex.sdk.http.request;

import android.app.Activity;
import android.content.Intent;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.NoticeModel;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.tools.Base64;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;
import com.ixtemex.sdk.ui.activity.NoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequest{
    private static final String TAG = "NoticeRequest";
    /**
     * Set through setCon and held only to launch the dialog from the network callback.
     */
    private Activity act;

    private String getParamStr(){
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("user_id",UserInfo.getInstance().getUserId());
        paramMap.put("game_id",SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(paramMap,TAG);
    }

    /**
     * Returns "" when decoding throws, so callers detect failure by an empty string rather than an
     * exception; funcName only labels the log lines.
     */
    private String getResponse(String code, String funcName) {

        String base = "";
        MCLog.i(TAG, "base64 获取" + funcName + "返回:" + code);
        try {
            base = new String(Base64.decode(code), "utf-8");
        } catch (Exception ex) {
            MCLog.e(TAG, "decode:" + ex);
        }
        MCLog.w(TAG, "获取" + funcName + "返回:" + base);
        return base;
    }

    public void post() {
        String paramStr = getParamStr();
        OkGo.<String>post(HttpLink.getInstance().getNotice())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        String result = getResponse(body, "获取公告");
                        // An empty decode result stops here, so no dialog opens.
                        if (result.equals("")) {
                            HttpResultBean requestResponse = new HttpResultBean();
                            requestResponse.setStatus(3);
                            requestResponse.setMsg("base64 解密报错");
                        } else {
                            NoticeModel noticeModel = new NoticeModel();
                            ArrayList<NoticeModel.ListBean> listBeans = new ArrayList<>();
                            try {
                                JSONObject jData = new JSONObject(result);
                                // optInt returns 0 when code is missing, so a missing code falls
                                // into the else branch and only msg is logged.
                                if (jData.optInt("code") == 200) {
                                    // getJSONArray throws JSONException when data is absent or not
                                    // an array, and the catch below logs it.
                                    JSONArray jsonArray = jData.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NoticeModel.ListBean bean = new NoticeModel.ListBean();
                                        JSONObject jBean = jsonArray.getJSONObject(i);
                                        // optString yields "" for a missing title or content, so
                                        // the entry is still added.
                                        bean.setTitle(jBean.optString("title"));
                                        bean.setContent(jBean.optString("content"));
                                        listBeans.add(bean);
                                    }
                                    noticeModel.setList(listBeans);
                                    // An empty data array shows nothing; for example, two items
                                    // yield a list of two and a single dialog launch.
                                    if (listBeans.size() > 0) {
                                        Intent intent = new Intent(act, NoticeDialog.class);
                                        intent.putExtra("NoticeModel", noticeModel);
                                        act.startActivity(intent);
                                    }
                                } else {
                                    MCLog.e(TAG, "msg:" + jData.optString("msg"));
                                }
                            } catch (JSONException e) {
                                MCLog.e(TAG, "fun#post JSONException:" + e);
                            } catch (Exception e) {
                                MCLog.e(TAG, "网络异常:" + e);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged here; the caller is never told.
                        if(response.getException() != null){
                            MCLog.e("获取公告失败",response.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Call before post, which relies on this activity in its callback.
     */
    public void setCon(Activity act) {
        this.act = act;
    }
}
