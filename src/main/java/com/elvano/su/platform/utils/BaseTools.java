package com.elvano.su.platform.utils;

import org.json.JSONObject;

public class BaseTools {

    public interface IOrderIdSuccessCallBack {
        void onSuccess(String relpid, String orderId);
    }

    public interface IOtherJsonCallBack {
        void onCallBack(int type, String msg);
    }

    public static String getExceptionInfo(Exception e) {
        // Class name then message; a message-less exception prints as "...: null".
        return e.getClass().getName() + ": " + e.getMessage();
    }

    /**
     * The product id of the order answer where it names one, else the one asked for.
     */
    public static String getRelPid(String productId, String message) {
        try {
            // Text that is not a JSON object falls to the catch and keeps the asked-for id.
            return new JSONObject(message).optString("product_id", productId);
        } catch (Exception e) {
            return productId;
        }
    }
}
