// Stand-in for the pull-to-refresh library's load-more listener (obfuscated OO0O.OOOo_2).
package com.mchsdk.smartrefresh.layout.OO0O;

import com.mchsdk.smartrefresh.layout.OOOO.OO00;

public interface OOOo_2 {
    void onLoadMore(OO00 refreshlayout);
}
