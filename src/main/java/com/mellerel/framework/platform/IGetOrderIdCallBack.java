/*
 * Callback that receives an order request's flag, message and order id.
 */
package com.mellerel.framework.platform;

public interface IGetOrderIdCallBack {
    void callBack(int flag, String message, String orderId);
}
