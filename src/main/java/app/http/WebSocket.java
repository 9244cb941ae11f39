/*
 * Declares a socket that sends byte strings, closes with code and reason, or cancels.
 */
package app.http;

import okio.ByteString;

public interface WebSocket {

    boolean send(ByteString bytes);

    boolean close(int code, String reason);

    void cancel();
}
