/*
 * Tracks play time for players under 18 by polling anti-addiction services on a fixed schedule,
 * and only while the app is in the foreground. enterGame and setAge each fire a property change.
 * Whichever of the two arrives second triggers polling(), which schedules one shared PollTask
 * under a fixed task name. Each run reports time to DomainComImpl and fetches status. It raises an
 * "fcmStatistics" result when the player enters anti-addiction, which also ends the task, or the
 * first time play time falls below fifteen minutes. Call init before the state changes, so the
 * listener is registered. Call start before the task is first created, so it gets the ids.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.bcore.base.BCoreLog;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.DeviceUtil;
import com.elvano.su.platform.utils.callback.OnGetFcmInfoCallback;
import com.elvano.su.platform.utils.poll.PollingManager;
import com.elvano.su.platform.utils.poll.PollingRunnable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.json.JSONObject;

/**
 * 统计玩家游戏时长.
 */
public class StatisticsTimeHelper {

    /**
     * 任务名称
     */
    private static final String TASK_NAME = "StatisticsTime";

    /**
     * 任务触发时间
     */
    private static final long TASK_TRIGGER = 1;

    /**
     * 任务间隔时间
     */
    private static final long TASK_INTERVAL = 60;

    /**
     * 任务最大次数
     */
    private static final int TASK_MAX_COUNT = 0;

    /**
     * 版本号
     */
    private static final String VERSION = "1000";

    /**
     * The task is created once and reused, so its gameId and deviceId are those current at the
     * first polling(). Later calls to start do not reach it.
     */
    private PollTask pollTask;

    private PropertyChange propertyChange = new PropertyChange();

    private static StatisticsTimeHelper instance;

    public static StatisticsTimeHelper getInstance() {

        if (instance == null) {
            instance = new StatisticsTimeHelper();
        }
        return instance;
    }

    public void init(Activity context) {

        // On each foreground or background transition, PollingManager is asked to restore or stop
        // the task by name, so polling follows app visibility.
        ForegroundCallbacks.init(context.getApplication()).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                BCoreLog.i("进入前台");

                PollingManager.getInstance().restoreTask(TASK_NAME);
            }

            @Override
            public void onBecameBackground() {
                BCoreLog.i("进入后台");

                PollingManager.getInstance().stopTask(TASK_NAME);
            }
        });

        // 时间统计变量监听
        propertyChange.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                if (evt.getPropertyName().equals("age")) { // 年龄监听

                    if (propertyChange.isEnterGame()) { // 是否已经进入游戏
                        // 执行轮询任务
                        polling();
                    }
                } else if (evt.getPropertyName().equals("isEnterGame")) { // 是否完成登录监听

                    // An age of -2 means no age has been set yet. A non-numeric age reads as -1,
                    // so it counts as set.
                    if (propertyChange.getAge() != -2) { // 是否已获取年龄
                        // 执行轮询任务
                        polling();
                    }
                }

            }
        });
    }

    /**
     * 设置成进入游戏状态
     * 防沉迷时间统计开始
     */
    public void enterGame() {

        propertyChange.setEnterGame(true);
    }

    /**
     * 设置年龄
     * 防沉迷时间统计开始
     *
     * @param age 真实年龄数字
     */
    public void setAge(String age) {

        propertyChange.setAge(age);
    }

    public void start(Activity context, String gameId) {

        String deviceId = DeviceUtil.getDeviceID(context);
        propertyChange.setDeviceId(deviceId);
        propertyChange.setGameId(gameId);
    }

    /**
     * 开始执行定时轮询任务
     */
    private void polling() {

        // Game id "0" and ages of 18 or more never schedule. For example, age "17" schedules, and
        // "18" does not. A null game id reads as "", so it passes this check.
        if (!propertyChange.getGameId().equals("0") && propertyChange.getAge() < 18) {
            if (pollTask == null)
                pollTask = new PollTask(propertyChange.getGameId(), propertyChange.getDeviceId());

            // addTask is called with the same task and name on every trigger.
            PollingManager.getInstance().addTask(TASK_NAME, TASK_TRIGGER, TASK_INTERVAL, TASK_MAX_COUNT, pollTask);
        }

    }

    private class PollTask extends PollingRunnable {
        private String gameId;
        private String deviceId;
        /**
         * isWarning makes the under-fifteen-minutes warning fire at most once, until restore()
         * clears it.
         */
        private boolean isWarning = false; // 是否已通知低于15分钟

        public PollTask(String gameId, String deviceId) {
            this.gameId = gameId;
            this.deviceId = deviceId;
        }

        public void restore() {

            isWarning = false;
        }

        @Override
        public void maxCountOver() {

        }

        /**
         * The age is rechecked on each run, so setting an adult age later removes the task at its
         * next tick.
         */
        @Override
        public void execute() {

            // 已成年，无需统计
            if (propertyChange.getAge() >= 18) {
                
                PollingManager.getInstance().removeTask(TASK_NAME);
                return;
            }

            // 获取账户id
            String account = MelleRelManager.getInstance().getGameData().getOsdkUserId();
            // With no account id, this run is skipped, but the task stays scheduled and tries
            // again at the next interval.
            if (account == null || account.isEmpty()) {
                return;
            }

            // 统计时间函数
            DomainComImpl.statisticsTime(gameId, account, deviceId);

            // 获取防沉迷信息
            DomainComImpl.getFcmInfo(gameId, account, deviceId, new OnGetFcmInfoCallback() {
                @Override
                public void onCallback(int is_fcm, int fcm_status, int is_warning) {

                    try {
                        // 数据合成
                        JSONObject obj = new JSONObject();
                        obj.put("is_fcm", is_fcm);
                        obj.put("fcm_status", fcm_status);
                        obj.put("is_warning", is_warning);

                        // is_fcm 1 reports and ends the task. is_fcm 0 with is_warning 1 warns
                        // once. Every other combination is silent.
                        if (is_fcm == 1) { // 已进入防沉迷状态
                            PlatformCallback.getInstance().extraResult("fcmStatistics", 1, "玩家已进入防沉迷状态", obj);

                            PollingManager.getInstance().removeTask(TASK_NAME); // 结束任务
                        } else if (is_fcm == 0 && is_warning == 1 && !isWarning) { // 可游戏时长已经低于15分钟
                            PlatformCallback.getInstance().extraResult("fcmStatistics", 1, "可游戏时长已经低于15分钟", obj);

                            isWarning = true;
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();

                        // When building the JSON fails, the result is reported as -10504 without a
                        // payload.
                        PlatformCallback.getInstance().extraResult("fcmStatistics", -10504, "数据合成失败");
                    }
                }

            });

        }
    }

    public class PropertyChange {
        private boolean isEnterGame = false; // 是否登录
        /**
         * The age is kept as a string, and getAge parses it on each read. "-2" marks the age as
         * never set.
         */
        private String age = "-2"; // 年龄信息
        // -2：未初始化

        private String gameId;// 游戏id
        private String deviceId;// 设备id

        private PropertyChangeSupport changes = new PropertyChangeSupport(this);

        public void setEnterGame(boolean isEnterGame) {
            boolean isEnterGameOld = this.isEnterGame;
            this.isEnterGame = isEnterGame;

            changes.firePropertyChange("isEnterGame", isEnterGameOld, isEnterGame);
        }

        public void setAge(String age) {
            String ageOld = this.age;
            this.age = age;

            changes.firePropertyChange("age", ageOld, age);

            this.age = age;
        }

        public boolean isEnterGame() {
            return isEnterGame;
        }

        public String getGameId() {
            return gameId == null ? "" : gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getDeviceId() {
            return deviceId == null ? "" : deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * An unparseable or null age yields -1. For example, "" gives -1, which counts as both set
         * and under 18.
         */
        public int getAge() {
            int i = -1;
            try {
                i = Integer.valueOf(age);
            } catch (Throwable ignored) {
            }
            return i;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            changes.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            changes.removePropertyChangeListener(listener);
        }
    }

    /**
     * 重置统计状态
     */
    public void restore() {
        if (pollTask != null) {
            pollTask.restore();
        }
        if (propertyChange != null) {
            // The fields are written directly, bypassing the setters, so no event fires and
            // polling is not re-triggered. Because isEnterGame drops back to false, the next
            // enterGame() fires a change again.
            propertyChange.isEnterGame = false;
            propertyChange.age = "-2";
        }
    }
}
