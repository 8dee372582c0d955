/*
 * Maps an int code to a shared TimeUtil instance, where codes 0 to 3 select one subclass's
 * singleton.
 */
package com.ixtemex.sdk.tools.time;

/**
 * TIme工厂类
 */
public class TimeFactory {

	public static final int Forget = 0;
	public static final int Register = 1;
	public static final int BindPhone = 2;
	public static final int unBindPhone = 3;

	public static TimeUtil creator(int i) {

		if (Forget == i)
			return FrogetPwdTime.getTimeUtil();

		if (Register == i) {
			return RegisterTime.getTimeUtil();
		}
		if (BindPhone == i)
			return BindPhoneTime.getTimeUtil();
		if (unBindPhone == i) {
			return unBindPhoneTime.getTimeUtil();
		}

		// Any code outside 0 to 3, for example creator(7), falls back to the base TimeUtil
		// instance.
		return TimeUtil.getTimeUtil();
	}

}
