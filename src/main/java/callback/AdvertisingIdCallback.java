package callback;

/**
 * Receives the advertising id once it is known.
 */
public interface AdvertisingIdCallback {
    void onIdReceived(String id);
}
