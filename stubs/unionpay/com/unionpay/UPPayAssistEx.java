// Stand-in for the UnionPay SDK (com.unionpay): starting a payment opens the stand-in pay screen for
// a result, which answers unpaid ("pay_result" = "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code of the pay screen, as the result comes back to onActivityResult. */
    private static final int REQUEST_PAY = 10;
    /** Answer when the payment could not be started (the caller's context is no Activity). */
    private static final int NOT_STARTED = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return startPayByJAR(context, PayActivity.class, spId, sysProvider, orderInfo, mode);
    }

    public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return NOT_STARTED;
        }
        Intent intent = new Intent(context, payActivity);
        intent.putExtra("order_info", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_PAY);
        return 0;
    }
}
