package request;

/**
 * An ad request, as app.ads2.AdListener's callbacks name it.
 */
public class AdRequest {

    /**
     * The request's own callbacks.
     */
    public interface Listener {
        void onRequestStart(AdRequest ad);

        void onRequestCancel(AdRequest ad);

        void onRequestSuccess(AdRequest ad, RequestSuccess success);

        void onRequestFailure(AdRequest ad, RequestError error);
    }
}
