// Stand-in for the pull-to-refresh library's load-more footer: a line of text.
package com.mchsdk.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        // Fixed text, while the library's footer changes its text with the load state.
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setBackgroundColor(0xFFEEEEEE);
    }
}
