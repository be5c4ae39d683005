/*
 * String constants for a config key and a statistics event name.
 */
package com.mellerel.framework;

public class MelleRelPublicVariables {
    public static final String OSDK_CONFIG_ID = "osdk_conf_id";
    public static final String STAT_EVENT_LOGIN_VERIFY_BEGIN = "login_verify_begin";
}
