package com.ixtemex.sdk.tools;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Turns the platform coin count typed into edtPtbNumber into its price in yuan, one yuan a coin,
 * written into txtPayRmb as a plain decimal such as "6.00" ("0" without a count). The add button
 * is enabled only while a count above zero is typed.
 */
public class PtbNumWatcher implements TextWatcher {

    private final TextView txtPayRmb;
    private final TextView btnAddPtb;

    public PtbNumWatcher(Activity activity, TextView txtPayRmb, TextView btnAddPtb, EditText edtPtbNumber) {
        this.txtPayRmb = txtPayRmb;
        this.btnAddPtb = btnAddPtb;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        long num;
        try {
            // Empty, non-numeric or overflowing text counts as 0. "-5" parses, but like 0 it gives
            // "0" and a disabled button.
            num = Long.parseLong(s.toString().trim());
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Locale.US keeps the decimal point a dot: 6 coins give "6.00".
        txtPayRmb.setText(num > 0 ? String.format(Locale.US, "%.2f", (double) num) : "0");
        btnAddPtb.setEnabled(num > 0);
    }
}
