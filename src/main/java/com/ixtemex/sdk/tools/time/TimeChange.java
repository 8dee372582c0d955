/*
 * Subject side of the seconds observer pair: watchers are added, removed singly or all at once,
 * and are each handed a time string through noticeCurrentSeconds.
 */
package com.ixtemex.sdk.tools.time;

/**
 * TIme的被观察者
 */
public interface TimeChange {

	 public void addWatcher(SecondsWatcher watcher);  
	  
	    //删除观察者对象  
	  
	    public void removeWatcher(SecondsWatcher watcher);  
	  
	    //删除所有观察者对象  
	  
	    public void removeAllWatcher();  
	  
	    //循环通知观察者修改状态  
	  
	    public  void noticeCurrentSeconds(String time);
}
