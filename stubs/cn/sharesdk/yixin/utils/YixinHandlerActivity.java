// Stand-in for the share SDK's Yixin callback activity. Yixin starts the app's entry activity,
// which extends this one; a message from Yixin, made from that intent's extras, is handed to
// onReceiveMessageFromYX, then the activity finishes. No share SDK runs here.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onReceiveMessageFromYX(new YXMessage(extras));
        }
        finish();
    }

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
