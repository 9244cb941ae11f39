/*
 * Collects dialog settings in a Builder. show reads the builder, wires the buttons and the cancel
 * listener to its AdActionListener, and returns the visible Dialog. The click lambdas read
 * b.autoDismiss and b.listener at click time, not at show time. So changing the builder after show
 * changes what later clicks do.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvodex.R;

import listener.AdActionListener;

/**
 * A promotion dialog: title, content, a confirm button and an optional cancel button. Confirm
 * reports onComplete, cancel (button, back or outside touch) reports onCancel; with auto-dismiss
 * either button also closes the dialog.
 */
public class PromoDialog {

    /**
     * Setters return this for chaining; the fields are package-private so show can read them
     * directly.
     */
    public static class Builder {
        Activity activity;
        String title;
        String content;
        String confirmText;
        String cancelText;
        /**
         * The boxed-Boolean setters ignore null, so a missing value keeps these defaults of
         * cancelable, cancel on outside touch, and auto-dismiss.
         */
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean autoDismiss = true;
        AdActionListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /** null keeps the default (cancelable). */
        public Builder setCancelable(Boolean cancelable) {
            if (cancelable != null) this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            if (canceledOnTouchOutside != null) this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setAutoDismiss(Boolean autoDismiss) {
            if (autoDismiss != null) this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(AdActionListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /** Builds and shows the dialog on the builder's activity; returns it, or null without one. */
    public static Dialog show(Builder b) {
        // A finishing activity cannot host a new window; callers get null and must check for it.
        if (b.activity == null || b.activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(b.activity);
        dialog.setContentView(R.layout.bts_promo_dialog);
        ((TextView) dialog.findViewById(R.id.promo_title)).setText(b.title);
        ((TextView) dialog.findViewById(R.id.promo_content)).setText(b.content);

        Button confirm = dialog.findViewById(R.id.promo_confirm);
        // Null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(b.confirmText)) confirm.setText(b.confirmText);
        confirm.setOnClickListener(v -> {
            // With autoDismiss off, the dialog stays open and the listener is responsible for
            // closing it.
            if (b.autoDismiss) dialog.dismiss();
            if (b.listener != null) b.listener.onComplete();
        });

        Button cancel = dialog.findViewById(R.id.promo_cancel);
        // With no cancel text there is no cancel button; canceling is then possible only by back
        // or outside touch, when allowed.
        if (TextUtils.isEmpty(b.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(b.cancelText);
            cancel.setOnClickListener(v -> {
                // dismiss() does not fire the cancel listener, so onCancel is reported once, not
                // twice.
                if (b.autoDismiss) dialog.dismiss();
                if (b.listener != null) b.listener.onCancel();
            });
        }

        dialog.setCancelable(b.cancelable);
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        // Back press and outside touch cancel the dialog and end up here; the buttons only
        // dismiss, so they never reach this listener.
        dialog.setOnCancelListener(d -> {
            if (b.listener != null) b.listener.onCancel();
        });
        dialog.show();
        return dialog;
    }
}
