/*
 * Callback for a finished check, given a result code and a message.
 */
package com.mellerel.bcore.platform.internal.callback;

public interface IVerifyCallback {
    void onFinish(int code, String msg);
}
