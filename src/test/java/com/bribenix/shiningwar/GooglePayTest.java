/*
 * Drives MainActivity's Google Play purchase calls from start to end under Robolectric. Each test
 * resets the SDKManager singleton, launches the activity, and registers an InAppBillingService
 * holding products 101 and 102 as the service that the billing bind intent reaches. Calls go in by
 * reflection as JSON strings, the main looper is drained, and results are read back as the
 * messages logged for Unity through UnityMessages. A purchase runs pay, then the recorded
 * purchase-screen request, then store.answerPurchaseScreen, then onActivityResult; the
 * answerPurchaseScreen helper chains the last three. The store's paying flag and owned purchases
 * are state the helpers share within one test.
 */
package com.bribenix.shiningwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * Kept so a test can drive the lifecycle on to destroy after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The billing service the activity binds to; owned() and answerPurchaseScreen() read and
     * change its owned purchases.
     */
    private InAppBillingService store;

    @Before
    public void setUp() throws Exception {
        // SDKManager is a process-wide singleton: each test starts with a new one, as a new process would.
        Field instance = SDKManager.class.getDeclaredField("sInstance");
        // setAccessible lets the test write the field whatever its access; set(null, null) clears
        // it, which works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);

        // setup() runs create, start and resume, so the activity is ready before any call is made
        // on it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Two products only, so id 999, used below, is one the store lacks.
        store = new InAppBillingService(activity, Arrays.asList(
                "{\"productId\":\"101\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\","
                        + "\"title\":\"Gems\",\"description\":\"A bag of gems\"}",
                "{\"productId\":\"102\",\"price\":\"$4.99\",\"price_currency_code\":\"USD\","
                        + "\"title\":\"Gold\",\"description\":\"A chest of gold\"}"));
        // The activity's binding with this action and Play package is answered with store.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    @Test
    public void initConsumesThePurchasesStillOwned() throws Exception {
        // The purchase is made straight on the store, not through the activity, so 101 is owned
        // before init; init must consume it, taking the count from 1 to 0.
        store.setPaying(true);
        store.getBuyIntent(3, activity.getPackageName(), "101", "inapp", "");
        store.answerPurchaseScreen();
        assertEquals(1, owned());

        call("init", "{\"channel_id\":7}");
        assertEquals(0, owned());
        // Consuming leftovers and a successful init send Unity nothing.
        assertTrue(UnityMessages.all().isEmpty());
    }

    @Test
    public void getProductInfosSendsEachProductTheStoreHas() throws Exception {
        call("init", "{\"channel_id\":7}");
        // 999 is absent from the catalogue, so the answer holds two entries, keyed by product id.
        call("getProductInfos", "{\"products\":[101,102,999]}");

        JSONObject products = UnityMessages.last("gotProducts").getJSONObject("products");
        assertEquals(2, products.length());
        JSONObject gems = products.getJSONObject("101");
        assertEquals("101", gems.getString("id"));
        // The store's "$0.99" price string arrives as the number 0.99, and local_price carries the
        // currency code "USD", not the formatted price.
        assertEquals(0.99, gems.getDouble("price"), 1e-6);
        assertEquals("USD", gems.getString("local_price"));
        assertEquals("Gems", gems.getString("title"));
        assertEquals("A bag of gems", gems.getString("desc"));
    }

    @Test
    public void payFailsBeforeInitAndForAnItemTheStoreLacks() throws Exception {
        call("pay", "{\"commodity_id\":101,\"uid\":42}");
        JSONObject failed = UnityMessages.last("payFailed");
        assertEquals(-1, failed.getInt("code"));
        assertEquals("sdk not inited yet", failed.getString("reason"));

        call("init", "{\"channel_id\":7}");
        call("pay", "{\"commodity_id\":999,\"uid\":42}");
        // Exactly two messages: the not-inited failure and the no-such-item failure; and no
        // purchase screen was started for 999.
        assertEquals(2, UnityMessages.all().size());
        assertEquals("no such item", UnityMessages.last("payFailed").getString("reason"));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void payAnsweredUnpaidFailsWithTheResultCode() throws Exception {
        call("init", "{\"channel_id\":7}");
        call("pay", "{\"commodity_id\":101,\"uid\":42}");
        // paying is false by default, so the screen answers RESULT_CANCELED.
        answerPurchaseScreen();

        // The failure code is the activity result code (RESULT_CANCELED, 0), not the billing
        // response code the screen put in its data (USER_CANCELED, 1).
        assertEquals(Activity.RESULT_CANCELED, UnityMessages.last("payFailed").getInt("code"));
        assertNull(UnityMessages.last("paySuccessed"));
        call("checkRecords", "{\"uid\":42}");
        // A failed payment leaves no record for the uid.
        assertEquals(0, UnityMessages.last("checkedRecords").getJSONObject("records").length());
    }

    @Test
    public void paidPurchaseIsRecordedForTheUidAndConsumed() throws Exception {
        store.setPaying(true);
        call("init", "{\"channel_id\":7}");
        call("pay", "{\"commodity_id\":101,\"uid\":42}");
        Intent paid = answerPurchaseScreen();

        JSONObject success = UnityMessages.last("paySuccessed");
        assertEquals(101, success.getInt("commodity_id"));
        assertEquals(42, success.getLong("uid"));
        // order_id is itself a JSON string holding the purchase data and signature exactly as the
        // purchase screen returned them.
        JSONObject order = new JSONObject(success.getString("order_id"));
        assertEquals(paid.getStringExtra("INAPP_PURCHASE_DATA"), order.getString("data"));
        assertEquals(paid.getStringExtra("INAPP_DATA_SIGNATURE"), order.getString("signature"));
        // After success the purchase is consumed, so the store owns nothing.
        assertEquals(0, owned());

        call("checkRecords", "{\"uid\":42}");
        // Records are grouped under the channel id given to init ("7"), each record a JSON string.
        JSONArray records = UnityMessages.last("checkedRecords").getJSONObject("records").getJSONArray("7");
        assertEquals(1, records.length());
        JSONObject record = new JSONObject(records.getString(0));
        assertEquals(101, record.getInt("commodity_id"));
        assertEquals(success.getString("order_id"), record.getString("order_id"));

        // Records are kept per uid: 43 paid nothing, so its records object is empty.
        call("checkRecords", "{\"uid\":43}");
        assertEquals(0, UnityMessages.last("checkedRecords").getJSONObject("records").length());
    }

    @Test
    public void deleteRecordsDropsTheMatchingOrderOnly() throws Exception {
        store.setPaying(true);
        call("init", "{\"channel_id\":7}");
        call("pay", "{\"commodity_id\":101,\"uid\":42}");
        answerPurchaseScreen();
        String first = UnityMessages.last("paySuccessed").getString("order_id");
        call("pay", "{\"commodity_id\":102,\"uid\":42}");
        answerPurchaseScreen();
        String second = UnityMessages.last("paySuccessed").getString("order_id");

        // The delete names uid and order_id, so only the first order goes and the second remains.
        call("deleteRecords", new JSONObject().put("uid", 42).put("order_id", first).toString());
        call("checkRecords", "{\"uid\":42}");
        JSONArray records = UnityMessages.last("checkedRecords").getJSONObject("records").getJSONArray("7");
        assertEquals(1, records.length());
        assertEquals(second, new JSONObject(records.getString(0)).getString("order_id"));
    }

    @Test
    public void onDestroyUnbindsTheBillingService() throws Exception {
        call("init", "{\"channel_id\":7}");
        // Destroying the activity must unbind the billing connection made by init, giving exactly
        // one unbound connection.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }

    /**
     * Finds the public one-String method by name; idling the main looper runs any posted work, so
     * messages it sends are logged before the caller asserts.
     */
    private void call(String method, String json) throws Exception {
        MainActivity.class.getMethod(method, String.class).invoke(activity, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the purchase screen's answer to the activity, as Android does when the screen closes. */
    private Intent answerPurchaseScreen() throws Exception {
        // The request is read before answering because its request code must go back with the
        // result for the activity to match it.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // When paying, this answer also makes the new purchase owned by the store.
        Instrumentation.ActivityResult answer = store.answerPurchaseScreen();
        shadowOf(activity).callOnActivityResult(request.requestCode, answer.getResultCode(), answer.getResultData());
        shadowOf(Looper.getMainLooper()).idle();
        return answer.getResultData();
    }

    /**
     * Counts purchases the store still owns; consumed ones are removed from this list.
     */
    private int owned() throws Exception {
        return store.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }
}
