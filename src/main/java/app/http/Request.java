package app.http;

/**
 * An HTTP request as Call and Interceptor hand it on.
 */
public final class Request {
}
