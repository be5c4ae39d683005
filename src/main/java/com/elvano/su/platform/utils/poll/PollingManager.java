/*
 * Keeps one polling thread and a map of each task's last execution time, keyed by task name, and
 * forwards add, stop, restore and remove requests to that thread. addTask sets the runnable's name
 * and max count, checks the task, then removes any task under the same name before adding it.
 */
package com.elvano.su.platform.utils.poll;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮询管理器
 */
public class PollingManager {

	private PollingThread threadPolling;
	// 记录每个任务最近一次执行的时间
	private Map<String, Long> execTimeMap;

	private static PollingManager instance;

	public static PollingManager getInstance() {
		if (instance == null) {
			instance = new PollingManager();
		}
		return instance;
	}

	private PollingManager() {
		threadPolling = new PollingThread();
		execTimeMap = new ConcurrentHashMap<String, Long>();
	}

	/**
	 * 增加一个轮询任务
	 * 
	 * @param name 轮询任务唯一标识
	 * @param trigger 轮询延时启动时间
	 * @param interval 轮询执行间隔时间
	 * @param maxCount 轮询执行最大次数
	 * @param runnable 轮询类
	 */
	public void addTask(String name, long trigger, long interval, int maxCount, PollingRunnable runnable) {
		if (TextUtils.isEmpty(name)) {
			BCoreLog.e("name is null");
			return;
		}
		if (runnable == null) {
			BCoreLog.e("runnable is null");
			return;
		}

		// Set before the task is built, because run() uses this name to remove itself once
		// maxCount runs are used.
		runnable.setMaxCount(maxCount);
		runnable.setName(name);

		PollingTask task = new PollingTask(name, trigger, interval, runnable);
		if (!task.validate()) {
			BCoreLog.e("task is invalidate");
			return;
		}

		// Replacing a name also clears its recorded execution time.
		removeTask(name);
		threadPolling.addTask(name, task);
	}

	/**
	 * 中止一个轮询任务
	 * 
	 * @param name 轮询任务唯一标识
	 */
	public void stopTask(String name) {
		if (!TextUtils.isEmpty(name)) {
			threadPolling.stopTask(name);
		}
	}

	/**
	 * 恢复中止的轮询任务
	 * 
	 * @param name 轮询任务唯一标识
	 */
	public void restoreTask(String name) {
		if (!TextUtils.isEmpty(name)) {
			threadPolling.restoreTask(name);
		}
	}

	/**
	 * 删除一个轮询任务
	 * 
	 * @param name 轮询任务唯一标识
	 */
	public void removeTask(String name) {
		if (!TextUtils.isEmpty(name)) {
			threadPolling.removeTask(name);
			execTimeMap.remove(name);
		}
	}

	/**
	 * 删除所有轮询任务
	 */
	public void removeAllTask() {
		threadPolling.removeAllTask();
		execTimeMap.clear();
	}

	synchronized void addExecTask(String name) {
		execTimeMap.put(name, System.currentTimeMillis());
	}

	/**
	 * Returns 0 when the name was never recorded or has been removed.
	 */
	synchronized long getLastExecTime(String name) {
		long time = 0;
		if (execTimeMap.containsKey(name)) {
			time = execTimeMap.get(name);
		}

		return time;
	}
}
