/*
 * Bridges one payment SDK, created here as GooglePay, to the Unity side and keeps a per-user file
 * of completed orders. init must run first: it sets the record file prefix and creates the SDK
 * that the other methods check or use. A successful payment is added to the uid's record file
 * under its channel id before Unity is told, and deleteRecords later removes matching entries.
 * Payment results, and any file or JSON error, reach Unity as JSON messages through UnityMsg.
 */
package com.bribenix.shiningwar;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManager {
    private static SDKManager sInstance = null;
    /**
     * Null until init runs; paySuccessed and deleteRecords read its channelId without a check, so
     * they need init to have run first.
     */
    private PaySdk mPaySdk;
    // Per-user order record files: this prefix followed by the uid
    String orderRecordPrefix;

    public static SDKManager Instance() {
        if (sInstance == null) {
            sInstance = new SDKManager();
        }
        return sInstance;
    }

    public void init(int channelid, MainActivity act) {
        // Records live in the app's private files directory; a uid of 42 maps to the file
        // order_records.42 there.
        this.orderRecordPrefix = act.getFilesDir() + File.separator + "order_records.";
        this.mPaySdk = new GooglePay();
        this.mPaySdk.init(act, channelid);
    }

    public void getProductInfos(JSONObject paras) {
        // Until the SDK reports itself initialized, the request is dropped and Unity gets no
        // reply.
        if (this.mPaySdk != null && this.mPaySdk.inited()) {
            this.mPaySdk.getProductInfos(paras);
        }
    }

    public void pay(JSONObject paras) {
        if (this.mPaySdk == null || !this.mPaySdk.inited()) {
            // Reported as a failure with an empty order id and code -1, so Unity still gets an
            // answer to its pay request.
            payFailed("", -1, "sdk not inited yet");
        } else {
            this.mPaySdk.pay(paras);
        }
    }

    public void paySuccessed(String orderid, int commodityid, long uid) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("order_id", orderid);
        paras.put("uid", uid);
        paras.put("commodity_id", commodityid);
        // The order is written to the record file before Unity is notified, so the record exists
        // by the time the message is sent.
        addOrderRecord(this.mPaySdk.channelId, orderid, commodityid, uid);
        UnityMsg.Instance().sendMsg(paras, "paySuccessed");
    }

    public void payFailed(String orderid, int code, String reason) {
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("order_id", orderid);
        paras.put("code", code);
        paras.put("reason", reason);
        UnityMsg.Instance().sendMsg(paras, "payFailed");
    }

    void saveRecords(long uid, HashMap<String, ArrayList<String>> records) {
        try {
            File file = new File(this.orderRecordPrefix + uid);
            // The file holds one JSON object mapping each channel id string to an array of order
            // strings, and each save rewrites the whole object.
            JSONObject jo = new JSONObject(records);
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            OutputStream os = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(os);
            try {
                osw.write(jo.toString());
            } finally {
                osw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnityMsg.Instance().sendException(e.toString());
        }
    }

    public void addOrderRecord(int channelid, String orderid, int commodityid, long uid) {
        HashMap<String, Object> dic = new HashMap<>();
        dic.put("commodity_id", commodityid);
        dic.put("order_id", orderid);
        // Each record is the JSON text of commodity_id and order_id; duplicates are found by exact
        // text comparison, so an order already stored for the channel is not written again.
        JSONObject jObject = new JSONObject(dic);
        String s = jObject.toString();
        try {
            HashMap<String, ArrayList<String>> records = getOrderRecords(uid);
            // The channel's list is created on first use; for example, channel 3 gets the key "3"
            // mapped to an empty list.
            if (!records.containsKey(String.valueOf(channelid))) {
                records.put(String.valueOf(channelid), new ArrayList<>());
            }
            if (!records.get(String.valueOf(channelid)).contains(s)) {
                records.get(String.valueOf(channelid)).add(s);
                saveRecords(uid, records);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnityMsg.Instance().sendException(e.toString());
        }
    }

    /**
     * Only the current SDK's channel entry is searched, and the SDK's compareOrderId decides
     * whether each stored record string matches the bare order id.
     */
    public void deleteRecords(Long uid, String orderId) {
        HashMap<String, ArrayList<String>> records = getOrderRecords(uid);
        if (records.containsKey(String.valueOf(this.mPaySdk.channelId))) {
            // Matches are gathered first and removed in a second loop, because removing from the
            // list during the for-each would throw ConcurrentModificationException.
            ArrayList<String> needDels = new ArrayList<>();
            ArrayList<String> lStrings = records.get(String.valueOf(this.mPaySdk.channelId));
            for (String one : lStrings) {
                if (this.mPaySdk.compareOrderId(one, orderId)) {
                    needDels.add(one);
                }
            }
            for (String one : needDels) {
                records.get(String.valueOf(this.mPaySdk.channelId)).remove(one);
            }
            // The file is rewritten whenever the channel key exists, even if nothing matched.
            saveRecords(uid, records);
        }
    }

    /**
     * Returns an empty map when the file is missing or empty; on a read or parse error it reports
     * to Unity and returns the channels parsed before the failure.
     */
    public HashMap<String, ArrayList<String>> getOrderRecords(long uid) {
        HashMap<String, ArrayList<String>> res = new HashMap<>();
        File file = new File(this.orderRecordPrefix + uid);
        try {
            if (file.exists()) {
                InputStream is = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader bReader = new BufferedReader(reader);
                String content = "";
                try {
                    while (true) {
                        String line = bReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines are joined with no separator; saveRecords writes the object as a
                        // single line.
                        content = content + line;
                    }
                } finally {
                    is.close();
                }
                if (content.equals("")) {
                    content = "{}";
                }
                JSONObject jo = new JSONObject(content);
                Iterator<String> iterator = jo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ArrayList<String> lst = new ArrayList<>();
                    // Every value must be a JSON array; anything else throws and ends parsing.
                    JSONArray ja = jo.getJSONArray(key);
                    for (int i = 0; i < ja.length(); i++) {
                        lst.add(ja.getString(i));
                    }
                    res.put(key, lst);
                }
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnityMsg.Instance().sendException(e.toString());
        }
        return res;
    }

    public void destroy(MainActivity act) {
        if (this.mPaySdk != null) {
            this.mPaySdk.destroy();
        }
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (this.mPaySdk != null) {
            // Results are forwarded only once init has created the SDK; before that they are
            // dropped.
            this.mPaySdk.activityResult(requestCode, resultCode, data);
        }
    }
}
