package com.ixtemex.sdk.tools;

import android.content.Context;

/**
 * Looks resources up by type and name in the context's package, since the SDK has no R class of
 * its own. A missing resource gives 0, a null context -1, as DialogUtil's private copy does.
 */
public class MCHInflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        if (context == null) {
            // -1 keeps a missing context apart from a missing resource, which gives 0.
            return -1;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getstyle(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }
}
