/*
 * Shows the signed-in user's real-name verification from the UserInfo singleton: the name in full
 * and the ID number masked. The back button and the confirm button both only close the screen.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.tools.MCHInflaterUtils;

public class RealNameActivity extends BaseActivity {
    private View layoutOne, layoutTwe;
    private TextView real_name, tv_rz, id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_realname"));
        View btnBack = findViewById(MCHInflaterUtils.getControl(
                RealNameActivity.this, "btn_back_shiming"));
        Button ks = findViewById(this.getId("mch_attestation_button_person"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutOne = findViewById(this.getId("layout_one"));
        layoutTwe = findViewById(this.getId("layout_twe"));
        real_name = findViewById(this.getId("mch_certificate_real_name"));
        tv_rz = findViewById(this.getId("tv_rz"));
        id_card = findViewById(this.getId("mch_certificate_id_card"));
        tv_rz.setText("您已进行过实名认证");
        // Both sections are shown unconditionally, matching the fixed text that verification is
        // done.
        layoutOne.setVisibility(View.VISIBLE);
        layoutTwe.setVisibility(View.VISIBLE);
        real_name.setText(UserInfo.getInstance().getReal_name());
        String idCard = UserInfo.getInstance().getIdcard();
        // 只显示身份证号的首尾两位，中间用 * 遮盖
        if (!TextUtils.isEmpty(idCard) && idCard.length() > 14) {
            StringBuffer stringBuffer = new StringBuffer(idCard);
            String idCardTemp = "";
            // Builds one star per middle character, length minus 2 in all, e.g. 16 stars for an
            // 18-character number.
            for (int i = 1; i < idCard.length() - 1; i++) {
                idCardTemp += "*";
            }
            // Replacing indices 1 to length-1 keeps only the first and last characters; a number
            // of 14 characters or fewer, or an empty one, is never written to id_card.
            stringBuffer.replace(1, (idCard.length() - 1), idCardTemp);
            id_card.setText(stringBuffer.toString());
        }
    }
}
