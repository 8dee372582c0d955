// Stand-in for the pull-to-refresh library's load-more footer (obfuscated OOO0.OOOo_2): a line of text.
package com.mchsdk.smartrefresh.layout.OOO0;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class OOOo_2 extends TextView {
    public OOOo_2(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setBackgroundColor(0xFFEEEEEE);
    }
}
