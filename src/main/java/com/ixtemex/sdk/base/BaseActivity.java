/*
 * Lets activities look up layout, view id, style and drawable resource ids by name at run time,
 * each call passed to MCHInflaterUtils with the activity as context.
 */
package com.ixtemex.sdk.base;

import android.support.v4.app.FragmentActivity;

import com.ixtemex.sdk.tools.MCHInflaterUtils;

public class BaseActivity extends FragmentActivity {
    public int getLayout(String name)
    {
       return   MCHInflaterUtils.getLayout(this,name);
    }
    public int getId(String name)
    {
        return   MCHInflaterUtils.getIdByName(this,"id" ,name);
    }
    public int getStyle(String name)
    {
        return   MCHInflaterUtils.getstyle(this,name);
    }
    public  int getDrawable(String name)
    {
       return MCHInflaterUtils.getDrawable(this,name);
    }
}
