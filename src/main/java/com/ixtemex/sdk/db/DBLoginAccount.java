/*
 * Plain row holder for the login table that SQLiteDbHelper reads and writes.
 */
package com.ixtemex.sdk.db;

/**
 * 登录账号数据 账号，密码，登录时间
 */
public class DBLoginAccount {
    public int id;
    public String account;
    public String pass;
    public long loginTime;
}
