/*
 * Starts each share-callback entry activity under Robolectric with a callback intent (an Alipay
 * resultStatus extra, a Yixin message title extra) and checks that creating it ends with the
 * activity finishing, so neither stays on screen.
 */
package com.bribenix.nineday;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bribenix.nineday.apshare.ShareEntryActivity;
import com.bribenix.nineday.yxapi.YXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {

    @Test
    public void eachShareCallbackActivityLandsAndFinishes() {
        Intent alipay = new Intent(Intent.ACTION_VIEW).putExtra("resultStatus", "9000");
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class, alipay).setup().get().isFinishing());

        Intent yixin = new Intent(Intent.ACTION_VIEW).putExtra("_yxmessage_title", "shared");
        assertTrue(Robolectric.buildActivity(YXEntryActivity.class, yixin).setup().get().isFinishing());
    }
}
