package payload;

/**
 * The JSON the store-page action carries: the page to open and, optionally, the package of the
 * app that should open it.
 */
public class PlayCorePayload {
    public String url;
    public String packageName;
}
