/*
 * Plain holder pairing an icon string with a name string.
 */
package com.ixtemex.sdk.bean;

public class FunctionBean
{
    public  String   icon;
    public  String  name;
}
