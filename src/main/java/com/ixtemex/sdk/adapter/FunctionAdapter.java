/*
 * Binds a list of FunctionBean entries to rows of the function pop-up activity, showing each
 * entry's icon and name and sending taps to OnCilck by the entry's name. "我的" and "礼包" open the
 * user center or packs screen and then close the pop-up. "客服" opens the contact at once when
 * SDKConfig already holds a contact number; otherwise it shows the load dialog and posts
 * GetServerQQ, whose reply reaches myHandler. "注销" closes the pop-up and logs out through the SDK
 * API. The loadDialog made in the constructor is shared: OnCilck shows it and myHandler dismisses
 * it.
 */
package com.ixtemex.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.IxteMexSDK;
import com.ixtemex.sdk.bean.FunctionBean;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.GetServerQQ;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.activity.MCFunctionPopActivity;
import com.ixtemex.sdk.ui.activity.MCUserCenterActivity;
import com.ixtemex.sdk.ui.activity.PacksActivity;
import com.ixtemex.sdk.ui.dialog.LoadDialog;

import java.util.ArrayList;

public class FunctionAdapter extends BaseAdapter {
    private final ArrayList<FunctionBean> list;
    private LayoutInflater mInflater;
    private final MCFunctionPopActivity activity;
    /**
     * Created once per adapter with the activity's "ixtemex_LoginDialogStyle" style, so every
     * contact-number fetch reuses the same dialog.
     */
    private final LoadDialog loadDialog;

    public FunctionAdapter(ArrayList<FunctionBean> list, MCFunctionPopActivity activity) {
        this.list = list;
        this.activity = activity;
        loadDialog = new LoadDialog(activity, activity.getStyle("ixtemex_LoginDialogStyle"));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null and id 0 for every position; getView reads rows straight from list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup root) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the ViewHolder constructor
        // stores itself as the view's tag, which the else branch reads back.
        if (view == null) {
            mInflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            int layout = MCHInflaterUtils.getLayout(activity, "ixtemex_item_mch_fun");
            view = mInflater.inflate(layout, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FunctionBean functionBean = list.get(i);
        // functionBean.icon is a drawable name resolved at run time and set as the background, not
        // as the image source.
        holder.icon.setBackgroundResource(MCHInflaterUtils.getDrawable(activity, functionBean.icon));

        holder.tvName.setText(functionBean.name);

        // The listener is replaced on every bind, so a recycled row routes taps by the name at its
        // current position rather than the one it first showed.
        holder.layoutFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnCilck(functionBean.name);
            }
        });

        return holder.getView();
    }

    /**
     * Names are matched exactly. The "我的", "礼包" and "客服"-with-known-number paths fall through to
     * the finish at the end; the fetch, logout and unknown-name paths return early, and an unknown
     * name does nothing at all.
     */
    private void OnCilck(String functionName) {
        if (functionName.equals("我的")) {
            Intent intent = new Intent(activity, MCUserCenterActivity.class);
            activity.startActivity(intent);
        } else if (functionName.equals("礼包")) {
            Intent intent = new Intent(activity, PacksActivity.class);
            activity.startActivity(intent);
        } else if (functionName.equals("客服")) {
            // isEmpty treats null and "" the same, so either one starts a fetch.
            if (TextUtils.isEmpty(SDKConfig.getInstance().getServerQQ())) {
                // the handler opens QQ and finishes once the number has been fetched
                loadDialog.show();
                GetServerQQ getServerQQ = new GetServerQQ();
                getServerQQ.post(myHandler);
                return;
            } else {
                MCUtils.toQQ(activity, false);
            }
        } else if (functionName.equals("注销")) {
            // The pop-up closes before logout, and loginout gets the SDK's stored activity, not
            // this pop-up.
            activity.finish();
            IxteMexSDK.getAPI().loginout(IxteMexSDK.getAPI().getActivity());
            return;
        } else {
            return;
        }
        activity.finish();
    }

    /**
     * Looks up its three views by id names resolved at run time and tags the row with itself,
     * which is what lets getView reuse it.
     */
    public class ViewHolder {
        private View view;
        public View layoutFun;
        public ImageView icon;
        public TextView tvName;

        public ViewHolder(View view) {
            this.view = view;
            layoutFun = view
                    .findViewById(MCHInflaterUtils.getIdByName(activity,"id","layout_fun"));
            icon = view
                    .findViewById(MCHInflaterUtils.getIdByName(activity,"id","img_icon"));
            tvName = view
                    .findViewById(MCHInflaterUtils.getIdByName(activity,"id","tv_name"));
            view.setTag(this);
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Handler() binds to the Looper of the thread that built the adapter. The dialog is dismissed
     * for every message before the switch; only success opens the contact and closes the pop-up,
     * and failure expects a String in msg.obj for the toast.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            loadDialog.dismiss();
            switch (msg.what) {
                case HttpResult.getServerQQSuccessful:
                    MCUtils.toQQ(activity, false);
                    activity.finish();
                    break;
                case HttpResult.getServerQQFailure:
                    String data = (String) msg.obj;
                    ToastUtil.show(data);
                    break;
                default:
                    break;
            }
        }
    };
}
