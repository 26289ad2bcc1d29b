/*
 * run builds the activity, reads the store file as a JSON array of SKU-details objects, registers
 * them as the billing service that the Play bind intent reaches, then feeds each non-blank line of
 * the calls file to call. call records the last purchase-screen request and the latest dialog
 * before invoking, so anything different afterwards came from that call: a new purchase screen is
 * answered by the service and handed back through onActivityResult, and a new dialog has both
 * buttons pressed in turn. messagesShown is the shared cursor into the "Unity" log, so each
 * message is printed once, right after the step that sent it.
 */
package com.bribenix.shiningwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches MainActivity under Robolectric and does Unity's part, calling the activity's
 * methods by name from a calls file (one call a line: the method, then its JSON argument when it
 * takes one), and the device's part, with the Play billing stand-in serving the catalogue in the
 * store file. Prints each message sent to Unity, each value returned, and each dialog opened.
 * Not a test: run it with {@code mvn test -Dtest=StartExample [-Dcalls=FILE] [-Dstore=FILE]}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private MainActivity activity;
    private InAppBillingService store;
    /**
     * Index of the first "Unity" log line not yet printed.
     */
    private int messagesShown;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started " + activity.getComponentName().flattenToShortString());

        // Default paths are relative to the working directory; each array element is written back
        // as one SKU-details string.
        JSONArray products = new JSONArray(read(System.getProperty("store", "example/store.json")));
        List<String> catalogue = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            catalogue.add(products.getJSONObject(i).toString());
        }
        // setPaying is never called in this run, so every purchase screen answers unpaid.
        store = new InAppBillingService(activity, catalogue);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);

        // Splitting on "\n" and trimming also drops a trailing "\r"; blank lines are skipped.
        for (String line : read(System.getProperty("calls", "example/calls.txt")).split("\n")) {
            if (!line.trim().isEmpty()) {
                call(line.trim());
            }
        }
    }

    private void call(String line) throws Exception {
        System.out.println("> " + line);
        // Splits at the first run of whitespace only, so the JSON may contain spaces: "pay
        // {\"uid\": 42}" gives "pay" and "{\"uid\": 42}".
        String[] parts = line.split("\\s+", 2);
        // Taken before the call so a purchase screen or dialog opened by an earlier line is not
        // answered again.
        ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Object value;
        // A lone word calls the no-argument method; invoke returns null for a void method, so
        // nothing is printed for it.
        if (parts.length == 1) {
            value = MainActivity.class.getMethod(parts[0]).invoke(activity);
        } else {
            Method method = MainActivity.class.getMethod(parts[0], String.class);
            value = method.invoke(activity, parts[1]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (value != null) {
            System.out.println("  returned " + value);
        }
        printMessages();

        ShadowActivity.IntentSenderRequest opened = shadowOf(activity).getLastIntentSenderRequest();
        // A request other than the one seen before the call means this call opened a purchase
        // screen.
        if (opened != null && opened != screen) {
            Instrumentation.ActivityResult answer = store.answerPurchaseScreen();
            System.out.println("  purchase screen answered "
                    + (answer.getResultCode() == Activity.RESULT_OK ? "paid" : "unpaid"));
            shadowOf(activity).callOnActivityResult(opened.requestCode, answer.getResultCode(),
                    answer.getResultData());
            shadowOf(Looper.getMainLooper()).idle();
            printMessages();
        }

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        if (shown != null && shown != dialog) {
            System.out.println("  dialog \"" + shadowOf(shown).getTitle() + "\": \""
                    + shadowOf(shown).getMessage() + "\"");
            // Positive first, then negative; press shows the dialog again, since the first click
            // dismisses it.
            press(shown, DialogInterface.BUTTON_POSITIVE);
            press(shown, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    private void press(AlertDialog dialog, int which) {
        dialog.show();
        System.out.println("  pressing [" + dialog.getButton(which).getText() + "]");
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        printMessages();
    }

    private void printMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Advances the shared cursor, so only lines logged since the last print appear.
        for (; messagesShown < logs.size(); messagesShown++) {
            System.out.println("  < " + logs.get(messagesShown).msg);
        }
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
