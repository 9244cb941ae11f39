/*
 * intercept gets a Chain offering the request, its call, and proceed.
 */
package app.http;

public interface Interceptor {

  Response intercept(Chain chain);

  interface Chain {
    Request request();

    Response proceed(Request request);

    Call call();
  }
}
