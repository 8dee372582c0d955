package com.ixtemex.sdk.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The clear button of an input field, handled by EditUtils: shown only while the field holds text,
 * a tap empties the field. The two images are EditUtils' optional show-password views.
 */
public class MCHEtUtils {

    public void etHandle(Context context, EditText editText, View btnClear, ImageView imgSeeOpen, ImageView imgSeeClose) {
        // Set once for the current text. EditUtils keeps it in step after that.
        btnClear.setVisibility(editText.length() == 0 ? View.GONE : View.VISIBLE);
        new EditUtils(context).setSetting(editText, btnClear, null, imgSeeOpen, imgSeeClose);
    }
}
