/*
 * Shows the notices passed in the launching Intent as swipeable pages in a ViewPager, with a close
 * button that finishes the activity. All content comes from the extra; nothing is fetched here.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtemex.sdk.adapter.MCNoticePagerAdapter;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.NoticeModel;

/**
 * 公告：one page per notice from the "NoticeModel" extra; the close button finishes.
 */
public class NoticeDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_notice"));
        // The launcher must put a NoticeModel under this key; with none, noticeModel is null and
        // getList below cannot run.
        NoticeModel noticeModel = (NoticeModel) getIntent().getSerializableExtra("NoticeModel");
        ViewPager viewPager = findViewById(getId("vp_notice"));
        viewPager.setAdapter(new MCNoticePagerAdapter(getSupportFragmentManager(), noticeModel.getList()));
        findViewById(getId("btn_notice_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
