/*
 * Holds payment request fields that arrive as one JSON object string. The constructor parses them
 * once into public string fields plus an integer review flag. A missing key falls back to a
 * default: 0 for ids, amounts and counts, and empty for names and text.
 */
package com.fenrelia.usdk.vendor;

import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class KPayInfo {
    public String uid;
    public String productId;
    public String openId;
    public String orderId;
    public String productName;
    public String productDesc;
    public String productUnit;
    public String productUnitPrice;
    public String productQuantity;
    public String totalAmount;
    public String payAmount;
    public String currencyName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String serverId;
    public String serverName;
    public String zoneId;
    public String partyName;
    public String balance;
    public String customInfo;
    public String gameTradeNo;
    public String gameCallBackURL;
    public String additionalParams;
    public int forReview;
    public String game_amount;
    public String payType;
    public String payPoint;
    public String transaction_id;

    public KPayInfo(String jsonString) {
        // Parsing runs outside the try, so malformed JSON or a top level that is not an object
        // throws out of the constructor instead of being logged.
        JsonObject jsonObject = Json.parse(jsonString).asObject();
        try {
            // getString throws when a key holds a value that is not a string, such as a bare
            // number. The catch logs it, and every field after that point keeps its Java default
            // of null or 0.
            uid = jsonObject.getString("uid","0");
            productId = jsonObject.getString("productId","0");
            openId = jsonObject.getString("openId","0");
            orderId = jsonObject.getString("orderId","0");
            productName = jsonObject.getString("productName","");
            productDesc = jsonObject.getString("productDesc","");
            productUnit = jsonObject.getString("productUnit","");
            productUnitPrice =jsonObject.getString("productUnitPrice","0");
            productQuantity = jsonObject.getString("productQuantity","0");
            totalAmount  = jsonObject.getString("totalAmount","0");
            payAmount  = jsonObject.getString("payAmount","0");
            currencyName  = jsonObject.getString("currencyName","");
            roleId   = jsonObject.getString("roleId","");
            roleName   = jsonObject.getString("roleName","");
            roleLevel   = jsonObject.getString("roleLevel","");
            vipLevel   = jsonObject.getString("vipLevel","");
            serverId   = jsonObject.getString("serverId","");
            serverName   = jsonObject.getString("serverName","");
            zoneId   = jsonObject.getString("zoneId","");
            partyName  = jsonObject.getString("partyName","");
            balance  = jsonObject.getString("balance","0");
            customInfo   = jsonObject.getString("customInfo","");
            gameTradeNo    = jsonObject.getString("gameTradeNo","");
            gameCallBackURL    = jsonObject.getString("gameCallBackURL","");
            additionalParams  = jsonObject.getString("additionalParams","");
            transaction_id   = jsonObject.getString("transaction_id","");
            game_amount   = jsonObject.getString("game_amount","0");
            // This JSON key and the next two are snake case and differ from their field names,
            // unlike the camel-case keys above.
            payPoint = jsonObject.getString("pay_point","0");

            payType   = jsonObject.getString("pay_type", "");
            // for_review may be a JSON number or a numeric string, e.g. 1 and "1" both give 1. If
            // it is absent or null, forReview stays 0. A non-numeric string throws
            // NumberFormatException, which is caught and logged.
            JsonValue val = jsonObject.get("for_review");
            if(val !=null && !val.isNull()) {
                if(val.isString()) {
                    forReview = Integer.valueOf(val.asString());
                } else {
                    forReview = val.asInt();
                }
            }



        } catch (Exception e) {
            Log.e("KPayInfo", e.getMessage());
        }
    }
}
