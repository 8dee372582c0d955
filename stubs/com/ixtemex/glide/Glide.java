// Stand-in for the renamed Glide (com.ixtemex.glide.Glide): the view-tag id field IxteMexApi sets and
// with(Activity), handed on to Glide 3.7.0.
package com.ixtemex.glide;

import android.app.Activity;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ViewTarget;

public class Glide {
    public static int glide_custom_view_target_tag;
    private static boolean tagIdSet;

    public static RequestManager with(Activity activity) {
        // Glide 3.7.0 throws if the tag id is set twice, and init may run more than once.
        if (!tagIdSet && glide_custom_view_target_tag > 0) {
            tagIdSet = true;
            ViewTarget.setTagId(glide_custom_view_target_tag);
        }
        return com.bumptech.glide.Glide.with(activity);
    }
}
