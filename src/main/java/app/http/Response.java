package app.http;

/**
 * An HTTP response as Call, Callback and Interceptor hand it on.
 */
public final class Response {
}
