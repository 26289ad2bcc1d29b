package com.bribenix.shiningwar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** The messages sent to Unity, read from the lines that the engine stand-in logs. */
final class UnityMessages {
    private UnityMessages() {
    }

    static List<JSONObject> all() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
        }
        return messages;
    }

    /** The last message with this func_name, or null. */
    static JSONObject last(String funcName) throws JSONException {
        JSONObject found = null;
        for (JSONObject message : all()) {
            if (message.getString("func_name").equals(funcName)) {
                found = message;
            }
        }
        return found;
    }
}
