package com.ixtemex.sdk.callback;

/**
 * 
 * @Title: PopWindowClearCallback.java
 * @Description: 主要用于清空editText 里面的内容
 */
public interface PopWindowClearCallback {
    /**
     * Called with a single int. The interface itself attaches no range to it.
     */
    public void reslut(int value);
}
