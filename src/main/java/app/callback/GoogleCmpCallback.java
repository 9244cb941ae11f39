package app.callback;

/**
 * Answer of a consent request: 0 = info ready or already settled, 1 = failed, timed out or ads not
 * allowed, 3 = ads may be requested.
 */
public interface GoogleCmpCallback {
    void onCallBack(int errCode, String errMsg);
}
