/*
 * Callback interface that receives the current seconds value as a String.
 */
package com.ixtemex.sdk.tools.time;

/**
 * TIme的观察者
 */
public interface SecondsWatcher {
	public void updateSeconds(String seconds);
}
