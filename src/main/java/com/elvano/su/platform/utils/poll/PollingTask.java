package com.elvano.su.platform.utils.poll;

/**
 * A named runnable that first runs trigger seconds after it is added, then every interval seconds.
 */
public class PollingTask {
    private final String name;
    private final long trigger;
    private final long interval;
    private final PollingRunnable runnable;
    /**
     * Set at construction, so the trigger delay counts from when the task object is made.
     */
    private final long addedAt = System.currentTimeMillis();

    public PollingTask(String name, long trigger, long interval, PollingRunnable runnable) {
        this.name = name;
        this.trigger = trigger;
        this.interval = interval;
        this.runnable = runnable;
    }

    public boolean validate() {
        // trigger 0 lets the first run happen on the next tick; interval must be at least 1.
        return name != null && !name.isEmpty() && runnable != null && trigger >= 0 && interval > 0;
    }

    PollingRunnable getRunnable() {
        return runnable;
    }

    /**
     * Due trigger seconds after it was added, then interval seconds after its last run.
     */
    boolean isDue(long lastExecTime, long now) {
        // 0 means never run yet. With trigger 5, the task is due once 5000 ms have passed since
        // addedAt.
        if (lastExecTime == 0) {
            return now - addedAt >= trigger * 1000;
        }
        // With interval 3, the task is due 3000 ms after its last recorded run.
        return now - lastExecTime >= interval * 1000;
    }
}
