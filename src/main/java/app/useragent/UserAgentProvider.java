/*
 * Answers a user-agent string; each implementor decides how it is obtained.
 */
package app.useragent;

public interface UserAgentProvider {
    String getUserAgent();
}
