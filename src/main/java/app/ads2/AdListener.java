/*
 * Declares the full set of ad-request callbacks, extending AdRequest.Listener with image,
 * playback, reward, click, event, status and dismissal events. EMPTY implements every method by
 * forwarding to the same-named static in ListenerDefaults, and since each of those bodies is
 * empty, EMPTY ignores every callback. ListenerFactory makes a listener per AdRequest, and its
 * FACTORY hands back EMPTY for any request. Each of the two holder classes exposes one instance
 * behind a private constructor and has no other members.
 */
package app.ads2;

import android.graphics.Bitmap;

import adunit.AdUnit;
import adunit.AdUnitResult;

import event.AdEvent;

import request.AdRequest;
import request.RequestData;
import request.RequestError;
import request.RequestSuccess;

import source.AdSource;
import source.SourceError;

import status.AdStatus;

public interface AdListener extends AdRequest.Listener {
    /**
     * Refers to the single ConstantsHolder instance, which is created once when that class
     * initializes.
     */
    ConstantsHolder CONSTANTS = ConstantsHolder.INSTANCE;

    // Listener that ignores every callback.
    AdListener EMPTY = new AdListener() {
        // Each override passes itself and its arguments unchanged to the matching ListenerDefaults
        // method.
        @Override
        public void onRequestStart(AdRequest ad) {
            ListenerDefaults.onRequestStart(this, ad);
        }

        @Override
        public void onRequestCancel(AdRequest ad) {
            ListenerDefaults.onRequestCancel(this, ad);
        }

        @Override
        public void onRequestSuccess(AdRequest ad, RequestSuccess success) {
            ListenerDefaults.onRequestSuccess(this, ad, success);
        }

        @Override
        public void onRequestFailure(AdRequest ad, RequestError error) {
            ListenerDefaults.onRequestFailure(this, ad, error);
        }

        @Override
        public void onImageLoaded(AdRequest ad, Bitmap image) {
            ListenerDefaults.onImageLoaded(this, ad, image);
        }

        @Override
        public void onStarted(AdRequest ad, Object data) {
            ListenerDefaults.onStarted(this, ad, data);
        }

        @Override
        public void onPaused(AdRequest ad, Object data) {
            ListenerDefaults.onPaused(this, ad, data);
        }

        @Override
        public void onResumed(AdRequest ad, Object data) {
            ListenerDefaults.onResumed(this, ad, data);
        }

        @Override
        public void onMessage(AdRequest ad, String message) {
            ListenerDefaults.onMessage(this, ad, message);
        }

        @Override
        public void onRewarded(AdRequest ad, AdUnit unit, RequestData data) {
            ListenerDefaults.onRewarded(this, ad, unit, data);
        }

        @Override
        public void onReceived(AdRequest ad, AdSource result, RequestData data, SourceError error) {
            ListenerDefaults.onReceived(this, ad, result, data, error);
        }

        @Override
        public void onIconLoaded(AdRequest ad, Bitmap image) {
            ListenerDefaults.onIconLoaded(this, ad, image);
        }

        @Override
        public void onClicked(AdRequest ad, AdUnit unit, RequestData data, AdUnitResult result) {
            ListenerDefaults.onClicked(this, ad, unit, data, result);
        }

        @Override
        public void onEvent(AdRequest ad, AdEvent event) {
            ListenerDefaults.onEvent(this, ad, event);
        }

        @Override
        public void onError(AdRequest ad, AdStatus error) {
            ListenerDefaults.onError(this, ad, error);
        }

        @Override
        public void onWarning(AdRequest ad, AdStatus warning) {
            ListenerDefaults.onWarning(this, ad, warning);
        }

        @Override
        public void onReady(AdRequest ad) {
            ListenerDefaults.onReady(this, ad);
        }

        @Override
        public void onDismissed(AdRequest ad, AdSource result, RequestData data) {
            ListenerDefaults.onDismissed(this, ad, result, data);
        }
    };

    /**
     * These four are inherited from AdRequest.Listener and redeclared here. No method in this
     * interface has a default body, so every implementation must define them all.
     */
    @Override
    void onRequestStart(AdRequest ad);

    @Override
    void onRequestCancel(AdRequest ad);

    @Override
    void onRequestSuccess(AdRequest ad, RequestSuccess success);

    @Override
    void onRequestFailure(AdRequest ad, RequestError error);

    /**
     * From here on the callbacks are new in AdListener. An implementation can delegate each one to
     * ListenerDefaults, as EMPTY does, to ignore it.
     */
    void onImageLoaded(AdRequest ad, Bitmap image);

    void onStarted(AdRequest ad, Object data);

    void onPaused(AdRequest ad, Object data);

    void onResumed(AdRequest ad, Object data);

    void onMessage(AdRequest ad, String message);

    void onRewarded(AdRequest ad, AdUnit unit, RequestData data);

    void onReceived(AdRequest ad, AdSource result, RequestData data, SourceError error);

    void onIconLoaded(AdRequest ad, Bitmap image);

    void onClicked(AdRequest ad, AdUnit unit, RequestData data, AdUnitResult result);

    void onEvent(AdRequest ad, AdEvent event);

    void onError(AdRequest ad, AdStatus error);

    void onWarning(AdRequest ad, AdStatus warning);

    void onReady(AdRequest ad);

    void onDismissed(AdRequest ad, AdSource result, RequestData data);

    /**
     * Produces one AdListener per AdRequest. With a single abstract method it can be written as a
     * lambda or method reference, as FACTORY is.
     */
    interface ListenerFactory {
        InstanceHolder HOLDER = InstanceHolder.INSTANCE;
        /**
         * create(ad) runs getEmptyListener, which never reads its argument, so any request,
         * including null, gets the shared EMPTY instance.
         */
        static final ListenerFactory FACTORY = FactoryDefaults::getEmptyListener;

        AdListener create(AdRequest ad);

        /**
         * Holds only static methods and serves as a namespace; the public getEmptyListener simply
         * delegates to the private emptyListener.
         */
        abstract class FactoryDefaults {
            private static AdListener emptyListener(AdRequest ad) {
                return EMPTY;
            }

            public static final AdListener getEmptyListener(AdRequest ad) {
                return emptyListener(ad);
            }
        }

        /**
         * Built once at class initialization; the private constructor stops other code from making
         * more instances.
         */
        final class InstanceHolder {
            static final InstanceHolder INSTANCE = new InstanceHolder();

            private InstanceHolder() {
            }
        }
    }

    /**
     * The default bodies EMPTY forwards to are all empty and ignore their arguments, so forwarding
     * here drops the event. Some parameter names differ from the interface: onReceived calls its
     * AdSource unit and its SourceError reason.
     */
    abstract class ListenerDefaults {
        public static void onReceived(AdListener listener, AdRequest ad, AdSource unit, RequestData data, SourceError reason) {
        }

        public static void onDismissed(AdListener listener, AdRequest ad, AdSource unit, RequestData data) {
        }

        public static void onClicked(AdListener listener, AdRequest ad, AdUnit unit, RequestData data, AdUnitResult clickResult) {
        }

        public static void onRewarded(AdListener listener, AdRequest ad, AdUnit unit, RequestData data) {
        }

        public static void onMessage(AdListener listener, AdRequest ad, String message) {
        }

        public static void onStarted(AdListener listener, AdRequest ad, Object data) {
        }

        public static void onPaused(AdListener listener, AdRequest ad, Object data) {
        }

        public static void onResumed(AdListener listener, AdRequest ad, Object data) {
        }

        public static void onRequestStart(AdListener listener, AdRequest ad) {
        }

        public static void onRequestFailure(AdListener listener, AdRequest ad, RequestError error) {
        }

        public static void onRequestCancel(AdListener listener, AdRequest ad) {
        }

        public static void onRequestSuccess(AdListener listener, AdRequest ad, RequestSuccess success) {
        }

        public static void onEvent(AdListener listener, AdRequest ad, AdEvent event) {
        }

        public static void onReady(AdListener listener, AdRequest ad) {
        }

        public static void onImageLoaded(AdListener listener, AdRequest ad, Bitmap image) {
        }

        public static void onIconLoaded(AdListener listener, AdRequest ad, Bitmap image) {
        }

        public static void onError(AdListener listener, AdRequest ad, AdStatus error) {
        }

        public static void onWarning(AdListener listener, AdRequest ad, AdStatus warning) {
        }
    }

    /**
     * Like InstanceHolder, one instance built at class initialization behind a private
     * constructor; it backs CONSTANTS.
     */
    final class ConstantsHolder {
        static final ConstantsHolder INSTANCE = new ConstantsHolder();

        private ConstantsHolder() {
        }
    }
}
