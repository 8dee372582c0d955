/*
 * Fragment that shows one notice's title and HTML content. setData and onCreateView can come in
 * either order: each calls showData, which fills the views only once both the data and the views
 * exist.
 */
package com.ixtemex.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtemex.sdk.bean.NoticeModel;
import com.ixtemex.sdk.tools.MCHInflaterUtils;

/**
 * One notice page: title and content (the content may be HTML). setData may come before or after
 * the view exists.
 */
public class NoticeFragment extends Fragment {
    private NoticeModel.ListBean data;
    private TextView tvTitle, tvContent;

    /**
     * Example: called before the view exists, it stores data and showData returns at once;
     * onCreateView then shows it.
     */
    public void setData(NoticeModel.ListBean data) {
        this.data = data;
        showData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MCHInflaterUtils.getLayout(getActivity(), "ixtemex_fragment_notice"), container, false);
        tvTitle = view.findViewById(MCHInflaterUtils.getControl(getActivity(), "tv_notice_title"));
        tvContent = view.findViewById(MCHInflaterUtils.getControl(getActivity(), "tv_notice_content"));
        showData();
        return view;
    }

    private void showData() {
        // tvTitle stands for both views, since both are set together in onCreateView.
        if (data == null || tvTitle == null) {
            return;
        }
        tvTitle.setText(data.getTitle());
        // Content is parsed as HTML, so tags render as styled text rather than showing literally.
        tvContent.setText(Html.fromHtml(data.getContent()));
    }
}
