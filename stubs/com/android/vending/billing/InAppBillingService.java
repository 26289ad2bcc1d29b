// Stand-in for Google Play's billing service, the service that binding
// "com.android.vending.billing.InAppBillingService.BIND" reaches on a device. It is not Play: it
// holds the catalogue its host hands in (one SKU-details JSON a product) and the purchases owned.
// Its purchase screen answers unpaid; only a test's own call to setPaying(true) makes it pay.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    // productId -> SKU-details JSON
    private final Map<String, String> catalogue = new LinkedHashMap<>();
    // purchaseToken -> purchase data JSON
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private Intent purchaseScreen;
    private int buyRequests;
    private boolean paying;

    public InAppBillingService(Context context, List<String> skuDetails) throws JSONException {
        this.context = context;
        for (String details : skuDetails) {
            catalogue.put(new JSONObject(details).getString("productId"), details);
        }
    }

    /** Whether the purchase screen pays; for tests only. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // The type argument is ignored, so a product is found whether it is asked for as inapp or
        // subs, whereas Play returns details only for products of the asked type.
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(sku)) {
                details.add(catalogue.get(sku));
            }
        }
        Bundle answer = response(BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // Any SKU in the catalogue gets a buy intent here, even one already owned and not
        // consumed, whereas Play answers such a request with ITEM_ALREADY_OWNED (7).
        if (!catalogue.containsKey(sku)) {
            return response(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        }
        purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("packageName", packageName)
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
        Bundle answer = response(BILLING_RESPONSE_RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++buyRequests,
                purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * What the purchase screen of the last buy intent hands back to the activity that started it:
     * RESULT_CANCELED, or when set to pay RESULT_OK with a new purchase, which is then owned.
     */
    public Instrumentation.ActivityResult answerPurchaseScreen() throws JSONException {
        Intent data = new Intent();
        if (!paying) {
            data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", purchaseScreen.getStringExtra("packageName"))
                .put("productId", purchaseScreen.getStringExtra("productId"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", purchaseScreen.getStringExtra("developerPayload"))
                .put("purchaseToken", token);
        owned.put(token, purchase);
        data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        data.putExtra("INAPP_DATA_SIGNATURE", signature(purchase.toString()));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Every owned purchase is listed in one answer whatever the type, and continuationToken is
        // ignored, whereas Play lists only purchases of the asked type and can split a long list
        // into pages.
        for (JSONObject purchase : owned.values()) {
            skus.add(purchase.optString("productId"));
            purchases.add(purchase.toString());
            signatures.add(signature(purchase.toString()));
        }
        Bundle answer = response(BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null
                ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    // Play signs with its private key; the stand-in has none and gives the data's SHA-256 digest.
    private static String signature(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
