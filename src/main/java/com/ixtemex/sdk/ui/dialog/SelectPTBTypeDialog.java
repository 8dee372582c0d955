/*
 * Platform-coin payment dialog: Builder gathers the display strings, a SelectPTBTypeCallback and a
 * close listener, and show() builds the fragment, hands it the builder and returns it so the
 * caller can dismiss it later. onCreateView fills four text views and wires three buttons: two
 * report the chosen coin type to the callback with the clicked view, and the third runs the
 * caller's close listener. Nothing in this class dismisses the dialog itself.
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

import com.ixtemex.sdk.bean.DiscountPrice;
import com.ixtemex.sdk.callback.SelectPTBTypeCallback;
import com.ixtemex.sdk.tools.MCHInflaterUtils;

/**
 * 平台币支付：shows both balances and the amount due, and lets the user pay with ordinary or bound
 * platform coins. It stays open after a choice; the pay result closes the activity.
 */
public class SelectPTBTypeDialog extends DialogFragment {
    /**
     * Assigned only in Builder.show, before the fragment is shown; onCreateView depends on it.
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
        View view = inflater.inflate(MCHInflaterUtils.getLayout(getActivity(), "ixtemex_dialog_select_ptb"), null);
        setText(view, "tv_select_ptb_title", builder.title);
        setText(view, "tv_select_ptb_balance", builder.ptb);
        setText(view, "tv_select_ptb_bind_balance", builder.bindPtb);
        setText(view, "tv_select_ptb_pay", builder.payPtb);
        view.findViewById(id("btn_select_ptb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means ordinary platform coins; the clicked view is passed on with the
                // choice.
                builder.callback.selectPTBPayType(v, false);
            }
        });
        // true means bound platform coins
        view.findViewById(id("btn_select_bind_ptb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.callback.selectPTBPayType(v, true);
            }
        });
        // The caller's listener decides what closing does; if none was set the button gets a null
        // listener and a click does nothing here.
        view.findViewById(id("btn_select_ptb_close")).setOnClickListener(builder.closeListener);
        return view;
    }

    private int id(String name) {
        return MCHInflaterUtils.getControl(getActivity(), name);
    }

    /**
     * Finds the view by name and sets its text; a null string shows as empty text.
     */
    private void setText(View view, String name, String text) {
        ((TextView) view.findViewById(id(name))).setText(text);
    }

    public static class Builder {
        private String title, ptb, payPtb, bindPtb;
        private SelectPTBTypeCallback callback;
        private View.OnClickListener closeListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPTB(String ptb) {
            this.ptb = ptb;
            return this;
        }

        public Builder setPayPTB(String payPtb) {
            this.payPtb = payPtb;
            return this;
        }

        public Builder setBindPTB(String bindPtb) {
            this.bindPtb = bindPtb;
            return this;
        }

        public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setmmCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        /**
         * The amount due already comes through setPayPTB, so the discount is not shown again.
         */
        public SelectPTBTypeDialog show(Activity activity, FragmentManager fm, DiscountPrice discountPrice) {
            SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();
            dialog.builder = this;
            dialog.show(fm, "SelectPTBTypeDialog");
            return dialog;
        }
    }
}
