/*
 * Groups what is known about one Kotlin property: the metadata node, its mapped type, its backing
 * field name and up to three AccessorInfo objects. The name is read from the metadata on each
 * call; everything else is stored as given. Any accessor may be null, so callers check each one
 * before use.
 */
package gallalia;

import kotlin.metadata.KmProperty;

/** A Kotlin property: its type, backing field name and JVM accessors (each may be null). */
public final class PropertyInfo {
    private final KmProperty property;
    private final TypeInfo type;
    private final String fieldName;
    private final AccessorInfo getter;
    private final AccessorInfo setter;
    private final AccessorInfo annotationsMethod;

    public PropertyInfo(KmProperty property, TypeInfo type, String fieldName, AccessorInfo getter,
            AccessorInfo setter, AccessorInfo annotationsMethod) {
        this.property = property;
        this.type = type;
        this.fieldName = fieldName;
        this.getter = getter;
        this.setter = setter;
        this.annotationsMethod = annotationsMethod;
    }

    /**
     * Comes from the metadata on each call, not from fieldName.
     */
    public String getName() {
        return property.getName();
    }

    public TypeInfo getType() {
        return type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public AccessorInfo getGetter() {
        return getter;
    }

    public AccessorInfo getSetter() {
        return setter;
    }

    public AccessorInfo getAnnotationsMethod() {
        return annotationsMethod;
    }
}
