/*
 * Password-change screen. The user enters the old, new and confirm passwords, check() validates
 * them in a fixed order, and only if every rule passes does changePwd() post a ChangePass request
 * with myHandler as the callback. The account and current password are read from UserInfo once in
 * initView, so the old-password check compares against that snapshot. On success the handler sets
 * the new password in UserInfo and on every saved login record for the current account, then
 * closes. On failure it toasts the server message or a default text.
 */
package com.ixtemex.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.db.DBLoginAccount;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.ChangePass;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;

import java.util.ArrayList;

public class ChangePasswordActivity extends BaseActivity{
    private String TAG = "MCChangePasswordActivity";
    Activity context;

    EditText oldPwd;
    EditText newPwd;
    EditText subPwd;
    private TextView btnMchChagePass;
    /**
     * Snapshot of the account and password taken from UserInfo during initView; check() relies on
     * both.
     */
    String senAcc;
    String senPwd;

    /**
     * Field text copied on each submit click without trimming, so leading or trailing spaces count
     * as characters.
     */
    String oldPwd_;
    String newPwd_;
    String subPwd_;
    View.OnClickListener backClick =new View.OnClickListener()
    {
        @Override
        public void onClick(View v){
            finish();
        }
    };
    View.OnClickListener subListener= new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            oldPwd_=oldPwd.getText().toString();
            newPwd_=newPwd.getText().toString();
            subPwd_=subPwd.getText().toString();
            check();
        }
    };
    public Handler myHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what){
                case HttpResult.ChangePassSuccessful:
                    MCLog.e(TAG,"update pwd onSuccess");
                    // newPwd_ still holds the value that was validated and sent, because it is
                    // only overwritten by the next click.
                    UserInfo.getInstance().setPassword(newPwd_);
                    ArrayList<DBLoginAccount> list = SQLiteDbHelper.getAllLoginAccount();
                    for(int i=0;i<list.size();i++){
                        DBLoginAccount acount = list.get(i);
                        // Each stored login whose account matches the current one is passed to
                        // addLoginAccount with its pass replaced by the new password.
                        if(acount.account.equals(UserInfo.getInstance().getAccount())){
                            acount.pass = newPwd_;
                            SQLiteDbHelper.addLoginAccount(acount);
                        }
                    }
                    ToastUtil.show("密码修改成功");
                    finish();
                    break;
                case HttpResult.ChangePassFailure:
                    // msg.obj is cast to String; a null or empty value falls back to the default
                    // failure text.
                    String msgStr = (String)msg.obj;
                    if(TextUtils.isEmpty(msgStr)){
                        msgStr = "密码修改失败";
                    }
                    ToastUtil.show(msgStr);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayout("ixtemex_activity_chagepass"));
        initView();
    }
    private void changePwd() {
        ChangePass request = new ChangePass();
        // The old password goes in setPwd and the confirm field in setPassword; check() has
        // already made subPwd_ equal to newPwd_.
        request.setPwd(oldPwd_);
        request.setPassword(subPwd_);
        request.post(myHandler);
    }
    private void initView()
    {
        findViewById(getId("btn_mch_back")).setOnClickListener(backClick);
        senAcc=UserInfo.getInstance().getAccount();
        senPwd=UserInfo.getInstance().getPassword();

        oldPwd = findViewById(getId("edit_yuanPass"));
        newPwd = findViewById(getId("edit_newPass"));
        subPwd = findViewById(getId("edit_queRenPass"));

        btnMchChagePass = findViewById(getId("btn_mch_chagePass"));
        btnMchChagePass.setOnClickListener(subListener);
    }

    /**
     * Validation stops at the first failing rule and toasts its message. When all rules pass, the
     * request is sent and the method returns with no toast. Example: with a correct old password
     * and a new password that passes Check_pass, new a1b2c3d4 with confirm a1b2c3d5 stops at the
     * mismatch rule.
     */
    void check()
    {
        String tost="";
        boolean flag=TextUtils.isEmpty(senAcc);
        if(flag){
            tost="未登录";
        }else if(TextUtils.isEmpty(oldPwd_)){
            tost="原密码不能为空！";
        }else if(!oldPwd_.equals(senPwd)){
            tost="原密码错误！";
        }else if(TextUtils.isEmpty(newPwd_)){
            tost="新密码不能为空！";
        }else if(!MCUtils.Check_pass(newPwd_)){
            tost="请输入6~15位字符的密码！";
        }else if(TextUtils.isEmpty(subPwd_)){
            tost="确认密码不能为空！";
        }else if(!newPwd_.equals(subPwd_)){
            tost="两次输入的密码不一致！";
        }else if(oldPwd_.equals(newPwd_)){
            tost="新密码与原密码不能相同";
        }else{
            changePwd();
            return;
        }
        ToastUtil.show(tost);
    }
}
