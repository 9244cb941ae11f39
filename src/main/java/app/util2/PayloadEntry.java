package app.util2;

/**
 * One accessor of a TypedPayload.
 */
public interface PayloadEntry {
}
