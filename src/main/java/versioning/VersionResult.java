package versioning;

/**
 * What resolving a service's version gave: whether it succeeded, and the version read.
 */
public final class VersionResult {

    public final boolean success;
    public final String version;

    public VersionResult(boolean success, String version) {
        this.success = success;
        this.version = version;
    }
}
