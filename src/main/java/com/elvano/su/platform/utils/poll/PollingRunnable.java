/*
 * Base for a polling job whose run() does nothing while stopped and calls execute() on every run
 * when maxCount is 0; otherwise it calls execute() up to maxCount times, and on the next run
 * removes its task by name and calls maxCountOver().
 */
package com.elvano.su.platform.utils.poll;

public abstract class PollingRunnable implements Runnable {

	private int count;
	private int maxCount;
	private String name;
	private boolean isAlive;

	public PollingRunnable() {
		count = 0;
		maxCount = 5;
		name = "";
		isAlive = true;
	}

	/**
	 * 该方法是一个自定义轮询方法，只需要覆盖这个类然后在业务处实现该函数即可实现轮询任务
	 */
	public abstract void execute();

	/**
	 * 定义了最大执行次数（不为0）时，执行次数用完后任务被删除并调用此方法
	 * 如果定义了执行次数在execute方法中就可以不再处理执行次数
	 */
	public abstract void maxCountOver();

	void setMaxCount(int p_nMaxCount) {
		maxCount = p_nMaxCount;
	}

	void setName(String p_strName) {
		name = p_strName;
	}

	void stop() {
		isAlive = false;
	}

	void restore() {
		isAlive = true;
	}

	@Override
	public void run() {
		if (!isAlive) {
			return;
		}
		if (maxCount == 0) {
			execute();
		}
		else {
			if (count < maxCount) {
				this.execute();
				count++;
			}

			else {
				PollingManager.getInstance().removeTask(name);
				this.maxCountOver();
			}
		}
	}
}
