/*
 * Keeps up to five recently used login accounts in a local SQLite table behind one shared helper.
 * initDatabase creates the static helper once. The static add, delete and list methods all
 * dereference that helper, so initDatabase has to run first. addLoginAccount either refreshes an
 * existing account's password and time or inserts a new row, evicting the oldest row when five
 * exist, and getAllLoginAccount returns rows newest first. Each method opens its database handles
 * and closes them before returning.
 */
package com.ixtemex.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtemex.sdk.tools.MCLog;

import java.util.ArrayList;

public class SQLiteDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the table
     * is built once per install.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "MCdatabase.db";
    private static final String TAG = "数据库Helper";
    private static String TABLE_LOGIN = "login";

    //login表查询列
    private static String[] LoginAccountValue = {"account,pass,loginTime"};

    private SQLiteDbHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        CreateLoginAccountTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static SQLiteDbHelper sqLiteOpenHelper;

    /**
     * 初始化数据库
     */
    public static void initDatabase(Context context) {

        // Only the first call creates the helper; later calls keep the first context and do
        // nothing.
        if (sqLiteOpenHelper == null) {
            MCLog.e(TAG, "初始化数据库");
            sqLiteOpenHelper = new SQLiteDbHelper(context);
        }
    }

    //LoginAccount账号表
    private void CreateLoginAccountTable(SQLiteDatabase db) {

        // id autoincrements, while account has no unique constraint, so keeping one row per
        // account is left to addLoginAccount.
        String createTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN + " ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "account varchar," +
                "pass varchar," +
                "loginTime long) ";
        db.execSQL(createTableSql);
    }

    /**
     * contentValues参数转换
     */
    private static ContentValues LoginAccountToContentValues(DBLoginAccount dbLoginAccount) {

        ContentValues cv = new ContentValues();
        cv.put("account", dbLoginAccount.account);
        cv.put("pass", dbLoginAccount.pass);
        cv.put("loginTime", dbLoginAccount.loginTime);
        return cv;
    }

    /**
     * 添加登录账号
     */
    public static void addLoginAccount(DBLoginAccount dbLoginAccount) {

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        SQLiteDatabase db1 = sqLiteOpenHelper.getReadableDatabase();
        MCLog.e("addLoginAccount", "1111111111+" + dbLoginAccount.account);
        String selection = "account = ?";
        String[] selectionArgs = {dbLoginAccount.account};
        // The single projection string holds account, pass and loginTime separated by commas,
        // which the query places into its select list; only whether any row matches is used.
        Cursor c = db1.query(TABLE_LOGIN, LoginAccountValue, selection, selectionArgs, null, null, null);
        MCLog.e("addLoginAccount", "2222222");

        //有这个账号存在 更新密码和登录时间
        //没有这个账号 添加.已有5个账号时先删除最早登录的一个
        boolean hasAccount = false;
        // Any matching row marks the account as known; the loop just drains the cursor.
        while (c.moveToNext()) {
            MCLog.e("addLoginAccount", "3333333");
            hasAccount = true;
        }
        c.close();
        if (hasAccount) {
            MCLog.e("addLoginAccount", "4444444");
            ContentValues Values = new ContentValues();
            String where = "account = ?";
            // The stored time becomes the current clock rather than dbLoginAccount.loginTime, so
            // logging in again moves the account to the top of getAllLoginAccount.
            Values.put("loginTime", System.currentTimeMillis());
            Values.put("pass", dbLoginAccount.pass);
            String[] whereValue = {dbLoginAccount.account};
            db.update(TABLE_LOGIN, Values, where, whereValue);
        } else {
            MCLog.e("addLoginAccount", "5555555");
            Cursor cursor = db1.query(TABLE_LOGIN, null, null, null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            // Only an exact count of 5 triggers eviction: with 5 rows and a new account, the
            // oldest row is deleted and the insert brings the total back to 5.
            if (count == 5) {
                // The order string ends in limit 0,1, so only the row with the smallest loginTime
                // comes back.
                Cursor cursor1 = db1.query(TABLE_LOGIN, null, null, null, null, null, "loginTime asc limit 0,1");
                // The break makes this run at most once, deleting every row that carries the
                // oldest account name.
                while (cursor1.moveToFirst()) {
                    String name = cursor1.getString(cursor1.getColumnIndex("account"));
                    db.delete(TABLE_LOGIN, "account = ?", new String[]{name});
                    break;
                }
                cursor1.close();
            }
            ContentValues cv = LoginAccountToContentValues(dbLoginAccount);
            // For a new account, loginTime is stored as the caller gave it.
            db.replace(TABLE_LOGIN, null, cv);
        }

        db1.close();
        db.close();
    }

    /**
     * 删除登录账号
     */
    public static void deleteLoginAccount(DBLoginAccount dbLoginAccount) {

        // Removes every row whose account matches; no match leaves the table unchanged.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        String whereVule = "account = ?";
        db.delete(TABLE_LOGIN, whereVule, new String[]{dbLoginAccount.account});
        db.close();
    }

    /**
     * 获取所有账号
     */
    public static ArrayList<DBLoginAccount> getAllLoginAccount() {

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // Newest login first, which is the order addLoginAccount keeps up through its timestamps.
        Cursor c = db.query(TABLE_LOGIN, null, null, null, null, null, "loginTime desc");
        ArrayList<DBLoginAccount> TAccounts = new ArrayList<>();
        while (c.moveToNext()) {
            DBLoginAccount dbLoginAccount = new DBLoginAccount();
            dbLoginAccount.id = c.getInt(c.getColumnIndex("id"));
            dbLoginAccount.account = c.getString(c.getColumnIndex("account"));
            // loginTime is not read, so each returned object keeps 0 there.
            dbLoginAccount.pass = c.getString(c.getColumnIndex("pass"));
            TAccounts.add(dbLoginAccount);
        }
        c.close();
        db.close();
        MCLog.e("getAllLoginAccount", "集合数量" + TAccounts.size());
        return TAccounts;
    }
}
