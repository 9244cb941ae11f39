/*
 * Pairs a type parameter from Kotlin metadata with its upper bounds mapped to TypeInfo. The name
 * is read from the metadata on each call.
 */
package gallalia;

import java.util.List;

import kotlin.metadata.KmTypeParameter;

/** A Kotlin type parameter with its mapped upper bounds. */
public final class TypeParamInfo {
    private final KmTypeParameter typeParameter;
    private final List<TypeInfo> upperBounds;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getUpperBounds.
     */
    public TypeParamInfo(KmTypeParameter typeParameter, List<TypeInfo> upperBounds) {
        this.typeParameter = typeParameter;
        this.upperBounds = upperBounds;
    }

    public String getName() {
        return typeParameter.getName();
    }

    public List<TypeInfo> getUpperBounds() {
        return upperBounds;
    }
}
