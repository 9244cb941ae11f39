/*
 * Represents a Kotlin type whose arguments are already mapped into TypeInfo, forming a tree of
 * types. Name and nullability are either given or derived from the KmType through the mask
 * constructor. nullability() serves the Annotated interface.
 */
package gallalia;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.metadata.Attributes;
import kotlin.metadata.KmClassifier;
import kotlin.metadata.KmType;

import nullability.Nullability;

/** A Kotlin type: its classifier name, its type arguments and whether it is nullable. */
public final class TypeInfo implements Annotated {
    private final KmType type;
    private final List<TypeInfo> arguments;
    private final String name;
    private final Nullability nullability;

    public TypeInfo(KmType type, List<TypeInfo> arguments, String name, Nullability nullability) {
        this.type = type;
        this.arguments = arguments;
        this.name = name;
        this.nullability = nullability;
    }

    /**
     * Kotlin's default-argument form: bit 2 of mask takes the classifier's name, bit 3 the
     * type's own nullable flag.
     */
    public TypeInfo(KmType type, List<TypeInfo> arguments, String name, Nullability nullability, int mask,
            DefaultConstructorMarker marker) {
        // Example: mask 12 takes both the name and the nullability from type; mask 4 takes only
        // the name and keeps the passed nullability.
        this(type, arguments, (mask & 4) != 0 ? classifierName(type) : name,
                (mask & 8) != 0 ? (Attributes.isNullable(type) ? Nullability.NULLABLE : Nullability.NONNULL) : nullability);
    }

    private static String classifierName(KmType type) {
        KmClassifier classifier = type.getClassifier();
        if (classifier instanceof KmClassifier.Class) {
            // Class names keep the metadata form, such as kotlin/collections/List.
            return ((KmClassifier.Class) classifier).getName();
        }
        if (classifier instanceof KmClassifier.TypeAlias) {
            return ((KmClassifier.TypeAlias) classifier).getName();
        }
        // The only remaining classifier kind is a type parameter, which carries just a numeric id,
        // so id 0 is named "T0".
        return "T" + ((KmClassifier.TypeParameter) classifier).getId();
    }

    public KmType getType() {
        return type;
    }

    public List<TypeInfo> getArguments() {
        return arguments;
    }

    public String getName() {
        return name;
    }

    @Override
    public Nullability nullability() {
        return nullability;
    }
}
