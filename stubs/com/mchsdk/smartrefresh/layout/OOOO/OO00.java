// Stand-in for the pull-to-refresh library's RefreshLayout interface (obfuscated OOOO.OO00), handed to listeners.
package com.mchsdk.smartrefresh.layout.OOOO;

public interface OO00 {
}
