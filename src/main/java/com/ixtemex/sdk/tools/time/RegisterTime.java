/*
 * Keeps one lazily created instance of a TimeUtil subclass for the register flow; getType reports
 * 1.
 */
package com.ixtemex.sdk.tools.time;

/**
 * 注册的TIme开启注册线程
 */
public class RegisterTime extends TimeUtil {

	private static RegisterTime registerTime;

	public static TimeUtil getTimeUtil() {
		if (null == registerTime)
			registerTime = new RegisterTime();
		return registerTime;
	}

	@Override
	public int getType() {
		return 1;
	}

}
