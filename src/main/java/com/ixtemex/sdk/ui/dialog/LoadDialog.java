package com.ixtemex.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixtemex.sdk.tools.MCHInflaterUtils;

/**
 * 加载中 progress dialog shown while a request runs; callers dismiss it when the answer arrives.
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        setContentView(MCHInflaterUtils.getLayout(context, "ixtemex_dialog_load"));
        // Only outside touches are ignored. The back key still cancels, since setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
    }
}
