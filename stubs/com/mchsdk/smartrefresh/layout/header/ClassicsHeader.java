// Stand-in for the pull-to-refresh library's refresh header: a line of text.
package com.mchsdk.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        // Fixed text, while the library's header changes its text with the pull state.
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setBackgroundColor(0xFFEEEEEE);
    }
}
