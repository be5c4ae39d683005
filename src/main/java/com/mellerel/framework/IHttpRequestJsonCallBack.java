package com.mellerel.framework;

import org.json.JSONObject;

/**
 * Gets the server's answer on the main thread; an empty object when there was none.
 */
public interface IHttpRequestJsonCallBack {
    /**
     * json is never null, even when no URL answered.
     */
    void callBack(JSONObject json);
}
