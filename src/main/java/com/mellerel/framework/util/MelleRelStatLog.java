/*
 * Writes each statistics event as one debug line tagged MelleRelStat, with type, event, key and
 * value joined by spaces.
 */
package com.mellerel.framework.util;

/**
 * Logs the framework's statistics events.
 */
public class MelleRelStatLog {
    public enum StatType {
        CUSTOM
    }

    public static void log(StatType type, String event, String key, String value) {
        MelleRelLog.d("MelleRelStat", type + " " + event + " " + key + " " + value);
    }
}
