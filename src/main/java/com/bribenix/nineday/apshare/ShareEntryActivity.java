/*
 * Activity that inherits all Alipay share callback handling from AlipayHandlerActivity.
 */
package com.bribenix.nineday.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {
}
