/*
 * Connects an EditText to an optional clear button and an optional show-password button, switching
 * password masking and a pair of eye icons. setSetting must run before any click, since it stores
 * the views and the ids that onClick compares against. A text watcher hides the clear button
 * whenever the field is empty, and isClose tracks whether the text is masked, starting true.
 */
package com.ixtemex.sdk.tools;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class EditUtils implements View.OnClickListener {
    private EditText editText;
    private ImageView imgSeeOpen;
    private ImageView imgSeeClose;
    private View btnClear;
    /**
     * True while the text is masked; it starts true because setSetting masks the field when a
     * see-password button is given, so the first click unmasks.
     */
    private boolean isClose = true;
    private int btnSeePassId;
    private int btnClearId;
    private Context context;
    public EditUtils(Context context) {
        this.context = context;
    }

    public void setSetting(EditText editText, View btnClear, View btnSeePass,ImageView imgSeeOpen,ImageView imgSeeClose) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                // The watcher reads the parameter, not the field, so this check covers a call made
                // without a clear button.
                if(btnClear != null)
                btnClear.setVisibility(TextUtils.isEmpty(editable.toString())?View.GONE:View.VISIBLE);
            }
        });

        // Giving a see-password button puts the field into masked password input, matching the
        // initial isClose of true.
        if (btnSeePass != null) {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btnSeePass.setOnClickListener(this);
            // Stored so onClick can tell which registered view was tapped.
            btnSeePassId = btnSeePass.getId();
            editText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (btnClear != null) {
            this.btnClear = btnClear;
            this.btnClear.setOnClickListener(this);
            btnClearId = btnClear.getId();
        }
        if(imgSeeOpen != null)
            this.imgSeeOpen = imgSeeOpen;
        if(imgSeeClose != null)
            this.imgSeeClose = imgSeeClose;
    }



    @Override
    public void onClick(View v) {
        // Views are matched by id, so only buttons registered through setSetting trigger either
        // branch.
        if (v.getId() == btnSeePassId) {//查看密码
            if (isClose) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // The open icon shows while text is readable and the closed icon while it is
                // masked.
                imgSeeOpen.setVisibility(View.VISIBLE);
                imgSeeClose.setVisibility(View.INVISIBLE);
                Editable etable = editText.getText();
                // Puts the cursor back at the end after the input type changes, so typing
                // continues after the existing characters.
                Selection.setSelection(etable, etable.length());
                isClose = false;
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                imgSeeOpen.setVisibility(View.INVISIBLE);
                imgSeeClose.setVisibility(View.VISIBLE);
                Editable etable = editText.getText();
                Selection.setSelection(etable, etable.length());
                isClose = true;
            }
        } else if (v.getId() == btnClearId) {//清除输入
            // setText("") below then fires the watcher with empty text, which changes this to
            // GONE, so the button ends up GONE.
            btnClear.setVisibility(View.INVISIBLE);
            editText.setText("");
        }
    }
}
