/*
 * Declares an empty Activity with only default platform behavior.
 */
package com.welrira.hztourapp.weixinpay;

import android.app.Activity;

public class PayActivity extends Activity {
}
