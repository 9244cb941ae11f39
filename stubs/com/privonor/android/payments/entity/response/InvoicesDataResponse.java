// Stand-in for the Privonor payments SDK's InvoicesDataResponse (not served by any registry): the invoices of one
// pay-station session.
package com.privonor.android.payments.entity.response;

import java.util.ArrayList;
import java.util.List;

public class InvoicesDataResponse {
    public enum Status {
        CREATED, DONE, CANCELED, ERROR
    }

    public static class InvoiceData {
        private final Status status;
        private final long orderId;
        private final long invoiceId;

        public InvoiceData(Status status, long orderId, long invoiceId) {
            this.status = status;
            this.orderId = orderId;
            this.invoiceId = invoiceId;
        }

        public Status getStatus() {
            return status;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getInvoiceId() {
            return invoiceId;
        }
    }

    private final List<InvoiceData> invoicesData = new ArrayList<>();

    public InvoicesDataResponse(List<InvoiceData> invoicesData) {
        this.invoicesData.addAll(invoicesData);
    }

    public List<InvoiceData> getInvoicesData() {
        return invoicesData;
    }

    public boolean isWithFinishedStatus() {
        for (InvoiceData data : invoicesData) {
            if (data.getStatus() == Status.DONE) {
                return true;
            }
        }
        return false;
    }
}
