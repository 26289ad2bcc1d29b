// Stand-in for the share SDK's Yixin message: what Yixin's callback intent carries.
package cn.sharesdk.yixin.utils;

import android.os.Bundle;

public class YXMessage {
    public final Bundle data;

    YXMessage(Bundle data) {
        this.data = data;
    }
}
