/*
 * Lists gift packs as rows with a Glide-loaded icon, a name prefixed with the game name, a
 * validity period, a description and a receive button. Each ViewHolder owns its own Handler: a tap
 * posts a PacksCodeRequest, and the reply either opens ReceivePackDialog with the code and marks
 * the pack received, or shows a toast. The holder tracks two packs, shown (bound by the latest
 * getView) and requested (the last one tapped). A reply that arrives after the row has been
 * recycled therefore updates the data but leaves the new row's button alone. showReceived is the
 * one place that sets the button's state, text and background.
 */
package com.ixtemex.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.glide.Glide;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.GetGiftCode;
import com.ixtemex.sdk.http.bean.GiftBean;
import com.ixtemex.sdk.http.request.PacksCodeRequest;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.dialog.ReceivePackDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    protected static final String TAG = "MCPacksAdapter";

    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference, so
     * caller changes show after notifyDataSetChanged.
     */
    private List<GiftBean.ListBean> packList = new ArrayList<>();
    private LayoutInflater mInflater;
    private List<ViewHolder> holderList = new LinkedList<ViewHolder>();

    Context ctx;
    Activity activity;

    public GiftAdapter(Activity activity, Context ctx, List<GiftBean.ListBean> packList) {
        this.activity = activity;
        this.ctx = ctx;
        this.packList = packList;
        // Rows are inflated from ctx, while Glide, drawables and the dialog use activity.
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
        final GiftBean.ListBean packInfo = packList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(MCHInflaterUtils.getLayout(ctx, "ixtemex_item_packs"), null);
            holder.ivPackImage = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "iv_mch_pack_image"));
            holder.tvPackName = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_pack_name"));
            holder.tvPackEffective = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_pack_effective"));
            holder.tvPackDesc = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "txt_mch_pack_desc"));
            holder.btnReceivePack = convertView.findViewById(MCHInflaterUtils.getControl(ctx, "btn_mch_receive_pack"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holderList.add(holder);
        //进行网络地址展示
        Glide.with(activity)
                .load(packInfo.getIcon())
                .into(holder.ivPackImage);
        // For game "G" and pack "P" this shows "G:P".
        holder.tvPackName.setText(SDKConfig.getInstance().getGameName() + ":" + packInfo.getGiftbag_name());
        // An end time of "0" means no expiry. Otherwise, for start "a" and end "b", the row shows
        // "有效期：a至b". getEnd_time must not be null here.
        if (packInfo.getEnd_time().equals("0")) {
            holder.tvPackEffective.setText("有效期：长期有效");
        } else {
            holder.tvPackEffective.setText("有效期：" + packInfo.getStart_time() + "至" + packInfo.getEnd_time());
        }
        // A received flag of 1 disables the button; any other value restores it, as a recycled
        // row may come from a received pack.
        holder.shown = packInfo;
        showReceived(holder.btnReceivePack, packInfo.getReceived() == 1);
        holder.tvPackDesc.setText(packInfo.getDesribe());
        // A new listener is set on each bind and captures this position's packInfo, not whatever
        // the recycled row showed before.
        holder.btnReceivePack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click goes through the holder; the reply marks the tapped pack
                        // received, and its button only while the holder still shows that pack.
                        holder.setPackInfo(packInfo);
                    }
                }
        );
        return convertView;
    }

    /**
     * For received, the button is disabled with "已领取" on the gray background; otherwise it is
     * enabled with "领取" on the normal button background.
     */
    private void showReceived(Button button, boolean received) {
        button.setEnabled(!received);
        button.setText(received ? "已领取" : "领取");
        button.setBackgroundResource(MCHInflaterUtils.getDrawable(activity,
                received ? "ixtemex_cricle_5dp_bg_gray" : "ixtemex_bg_btn"));
    }

    /**
     * Declared as a non-static inner class so its handler can reach activity and showReceived.
     */
    class ViewHolder {
        ImageView ivPackImage;
        TextView tvPackName;
        TextView tvPackEffective;
        TextView tvPackDesc;
        Button btnReceivePack;
        GiftBean.ListBean shown;
        /**
         * Overwritten by each tap, so if a second tap comes before the first reply, both replies
         * mark this latest pack.
         */
        private GiftBean.ListBean requested;

        /**
         * The button is not disabled here; it stays active until a success reply marks it.
         */
        public void setPackInfo(GiftBean.ListBean packInfo) {
            requested = packInfo;
            PacksCodeRequest request = new PacksCodeRequest();
            request.setGiftId(packInfo.getId());
            request.setPackName(packInfo.getGiftbag_name());
            request.post(handler);
        }

        /**
         * 61 carries a GetGiftCode in obj and opens the code dialog before marking the pack (and
         * its button while shown) received; 62 carries an error text. Other codes are ignored.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HttpResult.GetGiftSuccessful:
                        GetGiftCode data = (GetGiftCode) msg.obj;
                        ReceivePackDialog.Builder builder = new ReceivePackDialog.Builder();
                        builder.setPackName(data.getPackName())
                                .setPackCode(data.getNovice())
                                .setPackStatus(data.getReceive_status() + "")
                                .show(activity, activity.getFragmentManager());
                        // The flag is set on the bean itself, so the next getView for that
                        // position shows it as received even in a different row.
                        requested.setReceived(1);
                        // This is a reference comparison: it is true only while this holder is
                        // still bound to the exact bean that was requested.
                        if (shown == requested) {
                            showReceived(btnReceivePack, true);
                        }
                        break;
                    case HttpResult.GetGiftFailure:
                        // Failure expects msg.obj to be a String.
                        ToastUtil.show((String) msg.obj);
                        break;
                }
            }
        };
    }
}
