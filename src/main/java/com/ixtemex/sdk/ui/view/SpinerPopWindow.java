/*
 * Popup list of remembered accounts built from the given list of DBLoginAccount rows. The
 * ListView's adapter reads that list directly, so its count and rows follow it; row clicks go to
 * the caller's item listener, and each row's delete control reports its position to the clear
 * callback.
 */
package com.ixtemex.sdk.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtemex.sdk.callback.PopWindowClearCallback;
import com.ixtemex.sdk.db.DBLoginAccount;
import com.ixtemex.sdk.tools.MCHInflaterUtils;

import java.util.ArrayList;

/**
 * Drop-down of remembered accounts under the login field: a row click goes to the item listener
 * with its position, a row's delete control to PopWindowClearCallback.reslut(position).
 */
public class SpinerPopWindow extends PopupWindow {

    public SpinerPopWindow(final Context context, final ArrayList<DBLoginAccount> list,
                           AdapterView.OnItemClickListener itemClickListener,
                           final PopWindowClearCallback clearCallback) {
        // The last argument makes the popup focusable, so it takes touches and key events such as
        // back while shown.
        super(LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "ixtemex_pop_spiner"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside close the window, which fires the caller's dismiss listener.
        setOutsideTouchable(true);
        ListView listView = (ListView) getContentView().findViewById(MCHInflaterUtils.getControl(context, "lv_spiner"));
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the caller's list live; the adapter keeps no copy.
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are plain positions, matching the position the item listener receives.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the ListView has no recycled view to hand over.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "ixtemex_item_spiner"), parent, false);
                }
                ((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "tv_spiner_account"))).setText(list.get(position).account);
                // Set again on every bind because a recycled row would otherwise keep the position
                // of the row it showed before; a view reused from row 0 for row 5 must report 5.
                convertView.findViewById(MCHInflaterUtils.getControl(context, "btn_spiner_delete")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports only the position; removing the entry is left to the callback.
                        clearCallback.reslut(position);
                    }
                });
                return convertView;
            }
        });
    }
}
