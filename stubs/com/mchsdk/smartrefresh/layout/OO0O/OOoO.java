// Stand-in for the pull-to-refresh library's refresh listener (obfuscated OO0O.OOoO).
package com.mchsdk.smartrefresh.layout.OO0O;

import com.mchsdk.smartrefresh.layout.OOOO.OO00;

public interface OOoO {
    void onRefresh(OO00 refreshlayout);
}
