package nullability;

/** Whether a Kotlin type admits null. */
public enum Nullability {
    NULLABLE,
    NONNULL,
    UNKNOWN
}
