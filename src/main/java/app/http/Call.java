/*
 * Declares a request call that runs blocking through execute or queued through enqueue with a
 * Callback, and can be canceled; Factory makes calls from requests.
 */
package app.http;

import okio.Timeout;

public interface Call extends Cloneable {

  Timeout timeout();

  Request request();

  Response execute();

  void enqueue(Callback responseCallback);

  void cancel();

  boolean isCanceled();

  interface Factory {
    Call newCall(Request request);
  }
}
