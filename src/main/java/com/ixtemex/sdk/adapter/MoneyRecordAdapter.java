/*
 * Shows payment records as rows holding the formatted creation time, the amount and a
 * payment-method label. Each inflated row stores a ViewHolder as its tag, so recycled rows skip
 * the view lookups.
 */
package com.ixtemex.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtemex.sdk.http.bean.PayRecordBean;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordAdapter extends BaseAdapter {
    private static final String TAG = "MoneyRecordAdapter";

    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<PayRecordBean.DataBean> packList = new ArrayList<>();
    private LayoutInflater mInflater;

    Context ctx;

    public MoneyRecordAdapter(Context ctx, List<PayRecordBean.DataBean> packList) {
        this.ctx = ctx;
        this.packList = packList;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return packList.size();
    }

    @Override
    public Object getItem(int position) {
        return packList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        PayRecordBean.DataBean moneyRecodebean = packList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(MCHInflaterUtils.getLayout(ctx, "ixtemex_item_addptb_record"), null);
            holder.txtRecodetime = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_rocord_time"));
            holder.txtRecodePtb = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_rocord_ptb"));
            holder.txtRecodeType = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_rocord_type"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String time = MCUtils.timet(moneyRecodebean.getCreate_time());
        holder.txtRecodetime.setText(time);

        String ptb = moneyRecodebean.getPay_amount();
        // An amount of "30" shows as "￥30"; a null amount shows as "￥null".
        holder.txtRecodePtb.setText("￥" + ptb + "");

        String type = moneyRecodebean.getPay_way();

        // Putting the literal first keeps a null pay_way from throwing; null falls through to
        // "未知". Codes "0" to "5" each get a fixed label; for example, "3" shows "微信".
        if ("0".equals(type)) {
            type = "平台币";
        } else if ("1".equals(type)) {
            type = "支付宝";
        } else if ("2".equals(type)) {
            type = "微信(扫码)";
        } else if ("3".equals(type)) {
            type = "微信";
        } else if ("4".equals(type)) {
            type = "威富通";
        } else if ("5".equals(type)) {
            type = "聚宝云";
        } else {
            type = "未知";
        }
        holder.txtRecodeType.setText(type);
        return convertView;
    }

    /**
     * Static because it only holds the row's three text views and needs nothing from the adapter.
     */
    static class ViewHolder {
        TextView txtRecodetime;
        TextView txtRecodePtb;
        TextView txtRecodeType;
    }
}
