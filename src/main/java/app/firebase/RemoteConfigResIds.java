package app.firebase;

/**
 * Ids of the two bool resources RemoteConfigAdapter reads: whether it reports the keys to its
 * listener, and whether it logs the installation token.
 */
public abstract class RemoteConfigResIds {
    public static int reportKeysId = 2131034122;
    public static int logInstallTokenId = 2131034123;
}
