/*
 * Holds role details parsed once from a JSON object string. Missing keys default to 0 for uid and
 * roleId, 1 for the two levels, and empty for the rest.
 */
package com.fenrelia.usdk.vendor;

import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

public class KRoleInfo {
    public String uId;
    public String roleId;
    public String roleType;
    public String roleLevel;
    public String vipLevel;
    public String serverId;
    public String zoneId;
    public String serverName;
    public String zoneName;
    public String partyName;
    public String gender;
    public String balance;
    public String roleName;
    public String roleCreateTime;

    public KRoleInfo(final String json) {
        // Malformed JSON is thrown to the caller, because parsing runs before the try.
        JsonObject jsonObject = Json.parse(json).asObject();
        try {
            // The JSON key uid fills uId. As with the other fields, a value that is not a string
            // throws and is logged, leaving this field and the later ones null.
            uId = jsonObject.getString("uid","0");
            roleId = jsonObject.getString("roleId","0");
            roleType = jsonObject.getString("roleType","");
            roleLevel = jsonObject.getString("roleLevel","1");
            vipLevel = jsonObject.getString("vipLevel","1");
            serverId = jsonObject.getString("serverId","");
            zoneId = jsonObject.getString("zoneId","");
            roleName = jsonObject.getString("roleName","");
            serverName = jsonObject.getString("serverName","");
            zoneName = jsonObject.getString("zoneName","");
            partyName = jsonObject.getString("partyName","");
            gender = jsonObject.getString("gender","");
            balance = jsonObject.getString("balance","");
            roleCreateTime = jsonObject.getString("roleCreateTime","");
        } catch (Exception e) {
            Log.e("KRoleInfo", e.getMessage());
        }
    }
}
