// Stand-in for the pull-to-refresh library's refresh header (obfuscated OOoO.OOOo_2): a line of text.
package com.mchsdk.smartrefresh.layout.OOoO;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class OOOo_2 extends TextView {
    public OOOo_2(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setBackgroundColor(0xFFEEEEEE);
    }
}
