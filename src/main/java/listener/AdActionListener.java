package listener;

/**
 * Told how an ad action or dialog ended: confirmed/finished, or cancelled.
 */
public interface AdActionListener {
    void onCancel();

    void onComplete();
}
