/*
 * Keeps one lazily created instance of a TimeUtil subclass for the forgot-password flow; getType
 * reports 1.
 */
package com.ixtemex.sdk.tools.time;

/**
 * 忘记密码需要的TIme开启忘记密码线程
 */
public class FrogetPwdTime extends TimeUtil {

	private static FrogetPwdTime registerTime;

	public static TimeUtil getTimeUtil() {
		if (null == registerTime)
			registerTime = new FrogetPwdTime();
		return registerTime;
	}

	@Override
	public int getType() {
		return 1;
	}

}
