/*
 * Activity that inherits all its behaviour from AbsWXPayCallbackActivity, adding nothing.
 */
package uni.UNIYWDDE0A.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
