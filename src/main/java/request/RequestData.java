package request;

/**
 * A value that app.ads2.AdListener's callbacks hand on.
 */
public class RequestData {
}
