/*
 * Holds the single order being paid and opens PayActivity for it; PayModel later reads that order
 * back through order(). Instance() creates the shared object on first use and returns the same one
 * afterwards.
 */
package com.ixtemex.sdk.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.activity.PayActivity;

public class MCPayModel {
	private OrderInfo currentOrderInfo=null;
	private static MCPayModel payModel=null;
	private Activity mActivity ;
	private static final String TAG ="MCPayModel";
	private  MCPayModel(){

	}
	public  static MCPayModel Instance()
	{
		if (null==payModel)
		{
			payModel=new MCPayModel();
		}
		return payModel;
	}
	public OrderInfo order()
	{
		return  currentOrderInfo;
	}
	public   void  pay(Activity activity,OrderInfo   order)
	{
		mActivity =activity;
		if (order==null)
		{
			ToastUtil.show("商品信息为空");
		}else
		{

			// The order is stored before the login check, so it stays set even when the login
			// toast stops PayActivity from opening.
			this.currentOrderInfo=order;
			if ( TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
				ToastUtil.show("用户未登录");
			}
			else
			{
				if (mActivity!=null)
				{
					Intent intent=new Intent(mActivity, PayActivity.class);
					mActivity.startActivity(intent);
				}
			}

		}

	}
}
