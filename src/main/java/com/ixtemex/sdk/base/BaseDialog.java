package com.ixtemex.sdk.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.ixtemex.sdk.tools.MCHInflaterUtils;

/**
 * Same name lookups as BaseActivity, but against getContext(), which is null while the fragment is
 * detached, so call these only after attach.
 */
public class BaseDialog  extends DialogFragment
{
    public Context getContext()
    {
        return getActivity();
    }

    /** Closing the dialog makes DialogFragment.onDismiss remove the fragment with state loss allowed. */
    public void dismissAllowingStateLoss()
    {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /** As in later support libraries, dismissing a dialog that is already closed does nothing. */
    public void dismiss()
    {
        if (isAdded()) {
            super.dismiss();
        }
    }

    public int getLayout(String name)
    {
       return   MCHInflaterUtils.getLayout(getContext(),name);
    }
    public int getId(String name)
    {
        return   MCHInflaterUtils.getIdByName(getContext(),"id" ,name);
    }
    public int getStyle(String name)
    {
        return   MCHInflaterUtils.getstyle(getContext(),name);
    }
    public  int getDrawable(String name)
    {
       return MCHInflaterUtils.getDrawable(getContext(),name);
    }
}
