/*
 * Checks MainActivity's launch entry, its country query, its dialog, and the getException message
 * that every JSON entry point sends for malformed input. Dialog tests go through show, which calls
 * showDialog, drains the main looper and takes Robolectric's latest alert dialog, and press, which
 * shows the dialog again before clicking a button. Messages are read back with UnityMessages, and
 * the counts assume the log holds only this test's messages.
 */
package com.bribenix.shiningwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // The launch intent is looked up for "com.bribenix.nineday", the app's package name, which
        // differs from the Java package of MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bribenix.nineday");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void androidLaunchesMainActivityOfTheApp() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.bribenix.nineday");
        // The manifest's launcher activity must be MainActivity, running in package
        // com.bribenix.nineday.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("com.bribenix.nineday", activity.getPackageName());
    }

    @Test
    public void getNationAnswersTheCountryOfTheDevice() {
        // The default Locale is JVM-wide, so it is restored in finally to keep later tests
        // unaffected.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.KOREA);
            // Locale.KOREA has the country code "KR".
            assertEquals("KR", activity.getNation());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void showDialogShowsTheGivenTextsAndEachButtonSendsItsCallback() throws Exception {
        AlertDialog dialog = show("{\"title\":\"Quit?\",\"msg\":\"Leave the game?\",\"sure_label\":\"Yes\","
                + "\"cancel_label\":\"No\",\"sure_callback\":\"onQuit\",\"cancel_callback\":\"onStay\"}");
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Each button sends one message named by its callback: one after the positive press, two
        // after the negative.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, UnityMessages.all().size());
        assertNotNull(UnityMessages.last("onQuit"));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, UnityMessages.all().size());
        assertNotNull(UnityMessages.last("onStay"));
    }

    @Test
    public void showDialogHasDefaultLabelsAndAnEmptyCallbackSendsNothing() throws Exception {
        // With only sure_callback given, the labels fall back to "sure" and "cancel", and the
        // cancel button, having no callback, sends nothing.
        AlertDialog dialog = show("{\"sure_callback\":\"onSure\"}");
        assertEquals("sure", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UnityMessages.all().isEmpty());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(UnityMessages.last("onSure"));
    }

    @Test
    public void everyCallWithMalformedJsonSendsGetException() throws Exception {
        // All six JSON entry points.
        String[] calls = {"init", "getProductInfos", "pay", "checkRecords", "deleteRecords", "showDialog"};
        for (int i = 0; i < calls.length; i++) {
            // The argument is cut-off JSON; each call must add exactly one message, the i-th, and
            // the call name heads each assertion message so a failure names the method.
            MainActivity.class.getMethod(calls[i], String.class).invoke(activity, "{\"uid\":");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(calls[i], i + 1, UnityMessages.all().size());
            JSONObject message = UnityMessages.all().get(i);
            assertEquals(calls[i], "getException", message.getString("func_name"));
        }
    }

    private AlertDialog show(String json) {
        activity.showDialog(json);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        // Shown again because a button click dismisses the dialog, so each press acts on a showing
        // dialog.
        dialog.show();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
