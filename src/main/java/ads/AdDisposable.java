package ads;

/**
 * An adapter that can be taken out of the registry (BTSAdapterManager.disposeAdapter).
 */
public interface AdDisposable {
}
