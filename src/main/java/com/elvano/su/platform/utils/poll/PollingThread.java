/*
 * Holds named PollingTasks in a concurrent map and checks them on its own daemon thread in turns
 * of 100 ms. Each due task is marked with PollingManager and then run on this thread, so tasks run
 * one after another and a slow task delays the rest.
 */
package com.elvano.su.platform.utils.poll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One background thread that looks at its tasks every 100 ms and runs each one that is due.
 */
public class PollingThread extends Thread {
    private static final long TICK = 100;
    private final Map<String, PollingTask> tasks = new ConcurrentHashMap<String, PollingTask>();

    public PollingThread() {
        super("PollingThread");
        setDaemon(true);
        // The thread starts in its own constructor; as a daemon it does not keep the process
        // alive.
        start();
    }

    public void addTask(String name, PollingTask task) {
        tasks.put(name, task);
    }

    public void stopTask(String name) {
        PollingTask task = tasks.get(name);
        if (task != null) {
            task.getRunnable().stop();
        }
    }

    public void restoreTask(String name) {
        PollingTask task = tasks.get(name);
        if (task != null) {
            task.getRunnable().restore();
        }
    }

    public void removeTask(String name) {
        tasks.remove(name);
    }

    public void removeAllTask() {
        tasks.clear();
    }

    @Override
    public void run() {
        PollingManager manager = PollingManager.getInstance();
        while (true) {
            for (Map.Entry<String, PollingTask> entry : tasks.entrySet()) {
                String name = entry.getKey();
                if (entry.getValue().isDue(manager.getLastExecTime(name), System.currentTimeMillis())) {
                    // addExecTask is called before the run, whether or not the run then throws.
                    manager.addExecTask(name);
                    try {
                        // A RuntimeException from one task is printed and the loop goes on to the
                        // other tasks.
                        entry.getValue().getRunnable().run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop and with it the thread.
                return;
            }
        }
    }
}
