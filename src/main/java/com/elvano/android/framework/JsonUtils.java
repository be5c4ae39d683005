package com.elvano.android.framework;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.json.JSONObject;

public class JsonUtils {

    /**
     * Parses as fastjson does; null or empty text gives null.
     */
    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(text);
        // Wrapping makes nested objects read through getJSONObject come back as the framework's
        // type.
        return object == null ? null : new JSONObject(object);
    }
}
