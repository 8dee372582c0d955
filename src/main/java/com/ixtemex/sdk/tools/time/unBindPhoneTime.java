/*
 * Keeps one lazily created instance of a TimeUtil subclass for the unbind-phone flow; getType
 * reports 1.
 */
package com.ixtemex.sdk.tools.time;

/**
 * 解绑手机的TIme开启解绑线程
 */
public class unBindPhoneTime extends TimeUtil {

	private static unBindPhoneTime registerTime;

	public static TimeUtil getTimeUtil() {
		if (null == registerTime)
			registerTime = new unBindPhoneTime();
		return registerTime;
	}

	@Override
	public int getType() {
		return 1;
	}

}
