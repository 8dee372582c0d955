package com.ixtemex.sdk.tools.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码倒计时: a 60-second countdown per channel. Start ticks the seconds left to the watchers
 * on the main thread, the first at once and the last "0", on which they enable their button again.
 */
public class TimeUtil implements TimeChange, Runnable {

	/**
	 * Created lazily without locking, so callers get one shared instance only when they all come
	 * from the same thread.
	 */
	private static TimeUtil timeUtil;
	private final List<SecondsWatcher> watchers = new ArrayList<SecondsWatcher>();
	private Handler handler;
	private int seconds;

	public static TimeUtil getTimeUtil() {
		if (null == timeUtil)
			timeUtil = new TimeUtil();
		return timeUtil;
	}

	public int getType() {
		return 0;
	}

	public TimeChange getTimeChange() {
		return this;
	}

	/** Starts the countdown again from 60. */
	public void Start() {
		// Removing the pending tick first keeps a restart from running two chains that both
		// decrement seconds.
		calcel();
		handler = new Handler(Looper.getMainLooper());
		seconds = 60;
		// The first tick is sent at once on the caller's thread, the rest on the main looper. This
		// gives 61 ticks, "60" down to "0", with the last about 60 s after Start.
		run();
	}

	/** Stops the countdown without a further tick. */
	public void calcel() {
		if (handler != null)
			handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		noticeCurrentSeconds(String.valueOf(seconds));
		if (seconds > 0) {
			seconds--;
			handler.postDelayed(this, 1000);
		}
	}

	@Override
	public void addWatcher(SecondsWatcher watcher) {
		// Duplicates are ignored, so a watcher gets each tick once.
		if (!watchers.contains(watcher))
			watchers.add(watcher);
	}

	@Override
	public void removeWatcher(SecondsWatcher watcher) {
		watchers.remove(watcher);
	}

	@Override
	public void removeAllWatcher() {
		watchers.clear();
	}

	@Override
	public void noticeCurrentSeconds(String time) {
		// Iterates over a copy so a watcher may remove itself inside updateSeconds.
		for (SecondsWatcher watcher : new ArrayList<SecondsWatcher>(watchers))
			watcher.updateSeconds(time);
	}
}
