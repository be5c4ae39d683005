package com.elvano.android.framework.json;

import java.util.Map;

/**
 * fastjson's JSONObject, whose nested objects come back as this type.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        com.alibaba.fastjson.JSONObject object = super.getJSONObject(key);
        // A missing or null key stays null instead of being wrapped.
        return object == null ? null : new JSONObject(object);
    }
}
