// Stand-in for the Privonor payments SDK's XPayments (not served by any registry). There is no pay station here: the
// session of a built intent ends on the main looper right after, as a close by the user without
// payment, unless a test's own call to setNextInvoiceStatus gave the status its invoice ends with.
package com.privonor.android.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.privonor.android.payments.callbacks.PayStationClosedCallback;
import com.privonor.android.payments.callbacks.StatusReceivedCallback;
import com.privonor.android.payments.data.AccessToken;
import com.privonor.android.payments.entity.response.InvoicesDataResponse;
import com.privonor.android.payments.ui.ActivityType;

import java.util.Collections;

public final class XPayments {
    public static final String ACTION_PAY_STATION = "com.privonor.android.payments.PAY_STATION";

    private static InvoicesDataResponse.Status nextInvoiceStatus;
    private static long invoiceCounter;

    private XPayments() {
    }

    /** Test hook: the status the next session's invoice ends with (null: closed without an invoice). */
    public static void setNextInvoiceStatus(InvoicesDataResponse.Status status) {
        nextInvoiceStatus = status;
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private AccessToken accessToken;
        private boolean sandbox;
        private PayStationClosedCallback closedCallback;
        private StatusReceivedCallback statusCallback;
        private ActivityType activityType;

        IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder accessToken(AccessToken accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public IntentBuilder isSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public IntentBuilder setPayStationClosedCallback(PayStationClosedCallback callback) {
            this.closedCallback = callback;
            return this;
        }

        public IntentBuilder setStatusReceivedCallback(StatusReceivedCallback callback) {
            this.statusCallback = callback;
            return this;
        }

        public IntentBuilder setActivityType(ActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Intent build() {
            String token = accessToken == null ? null : accessToken.getValue();
            Intent intent = new Intent(ACTION_PAY_STATION)
                    .putExtra("token", token)
                    .putExtra("sandbox", sandbox)
                    .putExtra("activityType", String.valueOf(activityType));
            final InvoicesDataResponse.Status status = nextInvoiceStatus;
            nextInvoiceStatus = null;
            final long orderId = orderIdOf(token);
            final PayStationClosedCallback closed = closedCallback;
            final StatusReceivedCallback received = statusCallback;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (status != null && received != null) {
                    InvoicesDataResponse.InvoiceData invoice = new InvoicesDataResponse.InvoiceData(status, orderId, ++invoiceCounter);
                    received.onSuccess(new InvoicesDataResponse(Collections.singletonList(invoice)));
                }
                if (closed != null) {
                    closed.onSuccess(status == null);
                }
            });
            return intent;
        }
    }

    /** The store's order tokens read "order:<id>:<secret>". */
    private static long orderIdOf(String token) {
        try {
            return Long.parseLong(token.split(":")[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
