/*
 * Keeps one lazily created instance of a TimeUtil subclass for the bind-phone flow; getType
 * reports 1.
 */
package com.ixtemex.sdk.tools.time;

/**
 * 绑定手机的TIme开启绑定线程
 */
public class BindPhoneTime extends TimeUtil {

	private static BindPhoneTime registerTime;

	public static TimeUtil getTimeUtil() {
		if (null == registerTime)
			registerTime = new BindPhoneTime();
		return registerTime;
	}

	@Override
	public int getType() {
		return 1;
	}

}
