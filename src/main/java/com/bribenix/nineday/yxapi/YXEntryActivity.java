/*
 * Activity for Yixin share callbacks; messages received from Yixin are ignored here.
 */
package com.bribenix.nineday.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
