/*
 * Holds a Kotlin metadata constructor together with a TypeInfo, both set once when the object is
 * built and returned as given by the getters.
 */
package gallalia;

import kotlin.metadata.KmConstructor;

/** A Kotlin constructor with the type it constructs. */
public final class ConstructorInfo {
    private final KmConstructor constructor;
    private final TypeInfo type;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public ConstructorInfo(KmConstructor constructor, TypeInfo type) {
        this.constructor = constructor;
        this.type = type;
    }

    public KmConstructor getConstructor() {
        return constructor;
    }

    public TypeInfo getType() {
        return type;
    }
}
