// Stand-in for the share SDK's Alipay callback activity. Alipay starts the app's entry activity,
// which extends this one, with the result of a share; the SDK hands that intent on to its Alipay
// platform and finishes. No share SDK runs here: the intent is logged under the tag "ShareSDK".
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AlipayHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ShareSDK", "Alipay callback " + getIntent().toUri(0));
        finish();
    }
}
