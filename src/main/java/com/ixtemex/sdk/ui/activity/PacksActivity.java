/*
 * Shows gift packs in a ListView, fetched by a single GiftRequest sent in onCreate. The request
 * posts back to handler. On GiftSuccessful with a non-empty list, the items are appended to list,
 * which was passed to the GiftAdapter. On an empty list or GiftFailure, the refresh layout is
 * hidden and the "no packs" layout is shown. Refresh and load-more are both disabled, so the list
 * is loaded only once per activity.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mchsdk.smartrefresh.layout.SmartRefreshLayout;
import com.ixtemex.sdk.adapter.GiftAdapter;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.GiftBean;
import com.ixtemex.sdk.http.request.GiftRequest;

import java.util.ArrayList;
import java.util.List;

public class PacksActivity extends BaseActivity {
    private SmartRefreshLayout smartRefresh;
    private ListView payList;
    private View btnMchBack;
    private GiftAdapter giftAdapter;
    private View layoutNodata;
    private TextView tvNoData;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HttpResult.GiftSuccessful:
                    GiftBean giftBean = (GiftBean) msg.obj;
                    // A null or empty list is handled like a failure, so the user sees the
                    // empty-state text instead of a blank list.
                    if (null != giftBean.getList() && giftBean.getList().size() > 0){
                        // Appends rather than replaces; this gives the right result only because
                        // the request is sent once.
                        list.addAll(giftBean.getList());
                        giftAdapter.notifyDataSetChanged();
                    } else {
                        smartRefresh.setVisibility(View.GONE);
                        layoutNodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case HttpResult.GiftFailure:
                    smartRefresh.setVisibility(View.GONE);
                    layoutNodata.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Passed to giftAdapter in onCreate; handleMessage adds to it and then calls
     * notifyDataSetChanged.
     */
    private List<GiftBean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_pack"));
        smartRefresh = findViewById(getId("SmartRefresh"));
        payList = findViewById(getId("pay_list"));
        btnMchBack = findViewById(getId("btn_mch_back"));
        layoutNodata = findViewById(getId("layout_nodata"));
        tvNoData = findViewById(getId("tv_no_data"));
        tvNoData.setText("暂无礼包");
        // With both gestures off, the SmartRefreshLayout only holds the list.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setEnableRefresh(false);
        btnMchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        giftAdapter = new GiftAdapter(this, this, list);
        payList.setAdapter(giftAdapter);
        // Sent after the adapter is set, so a reply handled on this handler finds giftAdapter
        // ready.
        GiftRequest giftRequest = new GiftRequest();
        giftRequest.post(handler);
    }
}
