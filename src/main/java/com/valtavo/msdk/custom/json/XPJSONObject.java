/*
 * Parses server JSON and adds a string read that maps missing and JSON-null fields to "" and turns
 * other values into text, so 5 reads as "5".
 */
package com.valtavo.msdk.custom.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回数据的 JSON 读取
 */
public class XPJSONObject extends JSONObject {

    public XPJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * 缺少或为 null 时返回 ""
     */
    public String getStringDef(String name) {
        return isNull(name) ? "" : optString(name, "");
    }
}
