/*
 * Receives a queued call's outcome: an IOException on failure, otherwise the response.
 */
package app.http;

import java.io.IOException;

public interface Callback {
  void onFailure(Call call, IOException e);

  void onResponse(Call call, Response response);
}
