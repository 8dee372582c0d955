/*
 * Shows the player's payment records as a pull-to-refresh, load-more list backed by a paged
 * request. initData posts a PayRecordList for page limit, and handler appends each returned page
 * to dataBeans, the list the adapter reads, then ends the refresh or load animation. Pulling down
 * resets to page 1 and clears the list; pulling up asks for the next page.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mchsdk.smartrefresh.layout.SmartRefreshLayout;
import com.mchsdk.smartrefresh.layout.api.RefreshLayout;
import com.mchsdk.smartrefresh.layout.footer.ClassicsFooter;
import com.mchsdk.smartrefresh.layout.header.ClassicsHeader;
import com.mchsdk.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mchsdk.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtemex.sdk.adapter.MoneyRecordAdapter;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.PayRecordBean;
import com.ixtemex.sdk.http.request.PayRecordList;
import com.ixtemex.sdk.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {
    private View btnMchBack, layoutNodata;
    private SmartRefreshLayout smartRefresh;
    private ListView payList;
    /**
     * Page number sent with each request, starting at 1; refresh resets it and load more
     * increments it, e.g. two load-mores after the first page request page 3.
     */
    private int limit = 1;
    private MoneyRecordAdapter moneyRecordAdapter;
    /**
     * Shared with MoneyRecordAdapter, so appending here and calling notifyDataSetChanged is how
     * new rows appear.
     */
    private List<PayRecordBean.DataBean> dataBeans = new ArrayList<PayRecordBean.DataBean>();
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Both finishes run for every reply, because the same handler serves refresh and load
            // more.
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
            switch (msg.what) {
                case HttpResult.PayListSuccessful:
                    PayRecordBean temp = (PayRecordBean) msg.obj;
                    List<PayRecordBean.DataBean> data = temp.getData();
                    // An empty page returns without touching the list or the adapter.
                    if (null == data || data.size() <= 0) {
                        return;
                    }
                    dataBeans.addAll(data);
                    moneyRecordAdapter.notifyDataSetChanged();
                    break;
                case HttpResult.PayListFailure:
                    // A failure with nothing loaded swaps the list for the empty layout; once rows
                    // exist it is reported as the end of the records.
                    if (dataBeans.size() == 0) {
                        smartRefresh.setVisibility(View.GONE);
                        layoutNodata.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show("已经到底了~");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        PayRecordList payRecordList = new PayRecordList();
        payRecordList.setLimit(limit);
        payRecordList.post(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_pay_record"));
        smartRefresh = findViewById(getId("SmartRefresh"));
        payList = findViewById(getId("pay_list"));
        btnMchBack = findViewById(getId("btn_mch_back"));
        layoutNodata = findViewById(getId("layout_nodata"));

        btnMchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moneyRecordAdapter = new MoneyRecordAdapter(PayRecordActivity.this, dataBeans);
        payList.setAdapter(moneyRecordAdapter);
        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        smartRefresh.setRefreshFooter(new ClassicsFooter(this));
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                limit = 1;
                // Cleared before the request so the page-1 reply replaces the old rows instead of
                // adding to them.
                dataBeans.clear();
                initData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                limit++;
                initData();
            }
        });
        // Loads page 1 when the screen opens, without a refresh gesture.
        initData();

    }
}
