/*
 * Describes one accessor method of a Kotlin property as a FunctionMetadata, so it can be handled
 * like an ordinary function. Every value comes in through the constructor and is returned
 * unchanged. The accessor always reports no type parameters and is never suspend. Its key is its
 * descriptor string.
 */
package gallalia;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.metadata.Visibility;

/**
 * A property accessor (getter, setter or the synthetic annotations method). Exactly one of the
 * three flags is set; the annotations method is the flagged one.
 */
public final class AccessorInfo implements FunctionMetadata {
    private final Visibility visibility;
    private final String name;
    private final String jvmName;
    private final String descriptor;
    private final List<ValueParamInfo> parameters;
    private final TypeInfo returnType;
    private final String propertyName;
    private final boolean setter;
    private final boolean getter;
    private final boolean flagged;

    public AccessorInfo(Visibility visibility, String name, String jvmName, String descriptor,
            List<ValueParamInfo> parameters, TypeInfo returnType, String propertyName, boolean setter,
            boolean getter, boolean flagged) {
        this.visibility = visibility;
        this.name = name;
        this.jvmName = jvmName;
        this.descriptor = descriptor;
        this.parameters = parameters;
        this.returnType = returnType;
        this.propertyName = propertyName;
        this.setter = setter;
        this.getter = getter;
        this.flagged = flagged;
    }

    /** Kotlin's default-argument form: bit 9 of mask leaves the flag at its default, false. */
    public AccessorInfo(Visibility visibility, String name, String jvmName, String descriptor,
            List<ValueParamInfo> parameters, TypeInfo returnType, String propertyName, boolean setter,
            boolean getter, boolean flagged, int mask, DefaultConstructorMarker marker) {
        // Example: mask 513 has bit 9 set, so flagged becomes false whatever was passed; mask 256
        // keeps the passed value.
        this(visibility, name, jvmName, descriptor, parameters, returnType, propertyName, setter, getter,
                (mask & 512) == 0 && flagged);
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isSetter() {
        return setter;
    }

    public boolean isGetter() {
        return getter;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public String getJvmName() {
        return jvmName;
    }

    @Override
    public String getKey() {
        // Same string as getDescriptor, so accessors with equal descriptors also have equal keys.
        return descriptor;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<ValueParamInfo> getParameters() {
        return parameters;
    }

    @Override
    public TypeInfo getReturnType() {
        return returnType;
    }

    @Override
    public List<TypeParamInfo> getTypeParameters() {
        // A fresh immutable empty list on each call; adding to it throws.
        return List.of();
    }

    @Override
    public boolean isSuspend() {
        return false;
    }
}
