/*
 * Declares a static openPay method whose body runs no statements.
 */
package com.mellevia.sdk.moduel.pay;

import android.app.Activity;

public class PayHelper {
    public static void openPay(final Activity activity, final String uid, float ratio) {
    }
}
