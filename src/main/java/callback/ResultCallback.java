package callback;

/**
 * Told when the app comes to the foreground. This is the one foreground callback type (the
 * ObjectCallback and SetupConfig roles).
 */
public interface ResultCallback {
    void onResult(Object data);
}
