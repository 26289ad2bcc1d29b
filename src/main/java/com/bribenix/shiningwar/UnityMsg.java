/*
 * Delivers JSON messages to Unity by calling dealPlatformMsg on the platform_tools object, after
 * adding a func_name key to the caller's map; sendException wraps error text under error with
 * getException.
 */
package com.bribenix.shiningwar;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityMsg {
    private static UnityMsg sInstance = null;

    public static UnityMsg Instance() {
        if (sInstance == null) {
            sInstance = new UnityMsg();
        }
        return sInstance;
    }

    public void sendMsg(Map<String, Object> paras, String funcName) {
        paras.put("func_name", funcName);
        UnityPlayer.UnitySendMessage("platform_tools", "dealPlatformMsg", new JSONObject(paras).toString());
    }

    public void sendException(String e) {
        HashMap<String, Object> parasHashMap = new HashMap<>();
        parasHashMap.put("error", e);
        sendMsg(parasHashMap, "getException");
    }
}
