/*
 * Dialog fragment for a received gift: Builder collects the name, code and status, and
 * Builder.show creates the fragment, hands it the builder and shows it under the tag
 * ReceivePackDialog. onCreateView copies the three strings into the layout's text views, and the
 * close button dismisses the dialog.
 */
package com.ixtemex.sdk.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtemex.sdk.tools.MCHInflaterUtils;

/**
 * 领取礼包：shows the received gift's name, code and status as the server sent them.
 */
public class ReceivePackDialog extends DialogFragment {
    /**
     * Assigned only by Builder.show before the fragment is shown; onCreateView reads it, so the
     * dialog has to be shown through Builder.
     */
    private Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog window is built, which is when a DialogFragment style
        // must already be set.
        setStyle(STYLE_NO_FRAME, MCHInflaterUtils.getstyle(getActivity(), "ixtemex_LoginDialogStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MCHInflaterUtils.getLayout(getActivity(), "ixtemex_dialog_receive_pack"), null);
        ((TextView) view.findViewById(id("tv_receive_pack_name"))).setText(builder.packName);
        ((TextView) view.findViewById(id("tv_receive_pack_code"))).setText(builder.packCode);
        ((TextView) view.findViewById(id("tv_receive_pack_status"))).setText(builder.packStatus);
        view.findViewById(id("btn_receive_pack_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even after the activity has saved its state, where dismiss() would
                // throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Resolves a view id from its name for findViewById.
     */
    private int id(String name) {
        return MCHInflaterUtils.getControl(getActivity(), name);
    }

    public static class Builder {
        private String packName, packCode, packStatus;

        public Builder setPackName(String packName) {
            this.packName = packName;
            return this;
        }

        public Builder setPackCode(String packCode) {
            this.packCode = packCode;
            return this;
        }

        public Builder setPackStatus(String packStatus) {
            this.packStatus = packStatus;
            return this;
        }

        public void show(Activity activity, FragmentManager fm) {
            ReceivePackDialog dialog = new ReceivePackDialog();
            dialog.builder = this;
            dialog.show(fm, "ReceivePackDialog");
        }
    }
}
