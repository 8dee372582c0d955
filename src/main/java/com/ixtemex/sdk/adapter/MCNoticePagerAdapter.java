/*
 * Pages NoticeFragments, one per NoticeModel.ListBean, and treats a null list as zero pages.
 * getItem builds a fresh fragment, while instantiateItem reapplies the bean even when
 * FragmentPagerAdapter hands back a fragment it already holds. That is what lets setData reach
 * pages that were created earlier.
 */
package com.ixtemex.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixtemex.sdk.bean.NoticeModel;
import com.ixtemex.sdk.ui.fragment.NoticeFragment;

import java.util.List;

public class MCNoticePagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds only the fragment most recently made by getItem.
     */
    private NoticeFragment noticeFragment;
    private List<NoticeModel.ListBean> listBeans;

    public MCNoticePagerAdapter(FragmentManager fm, List<NoticeModel.ListBean> listBeans) {
        super(fm);
        this.listBeans = listBeans;
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        noticeFragment = new NoticeFragment();
        noticeFragment.setData(listBeans.get(position));
        return noticeFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from the FragmentManager without calling getItem,
        // so the data is set again here.
        NoticeFragment fragment = (NoticeFragment) super.instantiateItem(container, position);
        if (fragment != null) {
            fragment.setData(listBeans.get(position));
        }
        return fragment;
    }

    public void setData(List<NoticeModel.ListBean> listBeans) {
        this.listBeans = listBeans;
        // Updates the page count; fragments already made get the new beans the next time
        // instantiateItem runs for their position.
        notifyDataSetChanged();
    }
}
