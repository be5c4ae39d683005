/*
 * Callback that receives a verify request's outcome as a flag and message.
 */
package com.mellerel.framework.platform;

public interface IVerifyCallBack {
    void callBack(int flag, String message);
}
