package com.mellerel.framework;

public class ErrorCode {
    /**
     * SUCCESS is 1; the failure codes here are negative.
     */
    public static final int SUCCESS = 1;
    public static final int LOGIN_VERIFY_JSON_ERROR = -10105;
    public static final int GET_ORDER_ID_JSON_ERROR = -10203;
}
