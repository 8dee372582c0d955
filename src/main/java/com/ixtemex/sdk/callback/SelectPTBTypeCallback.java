package com.ixtemex.sdk.callback;

import android.view.View;

/**
 * Choose PTB open type
 * 
 * 
 */
public interface SelectPTBTypeCallback {
    /**
     * Passes a View together with a boolean flag for the chosen type.
     */
    void selectPTBPayType(View v, boolean b);
}
