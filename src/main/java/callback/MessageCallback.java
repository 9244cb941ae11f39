package callback;

import android.os.Message;

/**
 * Receives the controller's messages that it does not handle itself. This is the one message
 * callback type (the controller's MessageListener role).
 */
public interface MessageCallback {
    void onMessage(Message message);
}
