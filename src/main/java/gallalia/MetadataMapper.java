/*
 * Converts Kotlin metadata nodes (constructors, functions, properties, value and type parameters,
 * types, annotations) into this package's info objects. Each public to* method delegates to a
 * private create* method, and the create* methods call one another. createType recurses through
 * type arguments, so nested generic types become nested TypeInfo trees. Property conversion also
 * builds accessor objects from the JVM signatures attached to the property. A separate nullability
 * rule folds an explicit flag, a list of argument types and an optional fallback type into one
 * Nullability value.
 */
package gallalia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.metadata.Attributes;
import kotlin.metadata.KmAnnotation;
import kotlin.metadata.KmClassifier;
import kotlin.metadata.KmConstructor;
import kotlin.metadata.KmFunction;
import kotlin.metadata.KmProperty;
import kotlin.metadata.KmType;
import kotlin.metadata.KmTypeParameter;
import kotlin.metadata.KmTypeProjection;
import kotlin.metadata.KmValueParameter;
import kotlin.metadata.Visibility;
import kotlin.metadata.jvm.JvmExtensionsKt;
import kotlin.metadata.jvm.JvmFieldSignature;
import kotlin.metadata.jvm.JvmMethodSignature;

import metadata.ValueParamFactory;
import nullability.Nullability;

public abstract class MetadataMapper {
    public static final ConstructorInfo toConstructor(KmConstructor receiver, TypeInfo type) {
        return createConstructor(receiver, type);
    }

    private static final ConstructorInfo createConstructor(KmConstructor receiver, TypeInfo type) {
        return new ConstructorInfo(receiver, type);
    }

    /**
     * Maps each upper bound through createType; the list is presized to the bound count when the
     * bounds form a Collection, otherwise to 10.
     */
    private static final TypeParamInfo createTypeParameter(KmTypeParameter receiver) {
        Iterable<KmType> upperBounds = receiver.getUpperBounds();
        List<TypeInfo> bounds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(upperBounds, 10));
        for (KmType upperBound : upperBounds) {
            bounds.add(createType(upperBound));
        }
        return new TypeParamInfo(receiver, bounds);
    }

    /**
     * A getter, setter or annotations method is built only when the matching JVM signature exists,
     * so any of the three may be null in the result; fieldName is likewise null without a field
     * signature.
     */
    private static final PropertyInfo createProperty(KmProperty receiver) {
        AccessorInfo getter;
        AccessorInfo setter;
        AccessorInfo annotationsMethod;
        TypeInfo returnType = createType(receiver.getReturnType());
        JvmFieldSignature fieldSig = JvmExtensionsKt.getFieldSignature(receiver);
        String fieldName = fieldSig != null ? fieldSig.getName() : null;
        JvmMethodSignature getterSig = JvmExtensionsKt.getGetterSignature(receiver);
        if (getterSig != null) {
            KmType kmReturnType = receiver.getReturnType();
            Visibility accessorVisibility = Attributes.getVisibility(receiver);
            // The getter takes no parameters and returns the property's own type; its JVM name and
            // descriptor come from the getter signature.
            getter = new AccessorInfo(accessorVisibility, JvmAccessorNames.INSTANCE.getterName(receiver.getName()), getterSig.getName(), getterSig.toString(), CollectionsKt.emptyList(), createType(kmReturnType), receiver.getName(), false, true, false, 512, null);
        } else {
            getter = null;
        }
        JvmMethodSignature setterSig = JvmExtensionsKt.getSetterSignature(receiver);
        if (setterSig != null) {
            KmValueParameter param = receiver.getSetterParameter();
            // When metadata carries no setter parameter, one is synthesized with a generated name
            // and the property's return type, so the setter always gets exactly one parameter.
            if (param == null) {
                KmValueParameter defaultParam = new KmValueParameter(ValueParamFactory.createName("set-?", 0));
                defaultParam.setType(receiver.getReturnType());
                param = defaultParam;
            }
            // Setters and the annotations method report a return type whose classifier is the
            // plain name Unit, built here instead of read from the property.
            KmType kmType = new KmType();
            kmType.setClassifier(new KmClassifier.Class("Unit"));
            setter = new AccessorInfo(Attributes.getVisibility(receiver), JvmAccessorNames.INSTANCE.setterName(receiver.getName()), setterSig.getName(), setterSig.toString(), CollectionsKt.listOf(createValueParameter(param)), createType(kmType), receiver.getName(), true, false, false, 512, null);
        } else {
            setter = null;
        }
        JvmMethodSignature synthMethodSig = JvmExtensionsKt.getSyntheticMethodForAnnotations(receiver);
        if (synthMethodSig != null) {
            KmType unitType = new KmType();
            unitType.setClassifier(new KmClassifier.Class("Unit"));
            annotationsMethod = new AccessorInfo(Attributes.getVisibility(receiver), JvmAccessorNames.INSTANCE.annotationsMethodName(receiver.getName()), synthMethodSig.getName(), synthMethodSig.toString(), CollectionsKt.emptyList(), createType(unitType), receiver.getName(), false, false, true);
        } else {
            annotationsMethod = null;
        }
        return new PropertyInfo(receiver, returnType, fieldName, getter, setter, annotationsMethod);
    }

    private static final ValueParamInfo createValueParameter(KmValueParameter receiver) {
        return new ValueParamInfo(receiver, createType(receiver.getType()));
    }

    /**
     * Star projections have no type and are skipped instead of kept as nulls, so arguments can be
     * shorter than getArguments(): for Map<*, String> only String is converted.
     */
    private static final TypeInfo createType(KmType returnType) {
        Iterable<KmTypeProjection> projections = returnType.getArguments();
        List<TypeInfo> arguments = new ArrayList<>();
        for (KmTypeProjection projection : projections) {
            KmType argumentType = projection.getType();
            TypeInfo argument = argumentType != null ? createType(argumentType) : null;
            if (argument != null) {
                arguments.add(argument);
            }
        }
        return new TypeInfo(returnType, arguments, null, null, 12, null);
    }

    private static final FunctionMetadata createFunction(KmFunction receiver) {
        return new FunctionInfo(receiver, createType(receiver.getReturnType()));
    }

    public static final Nullability resolveNullability(boolean nullable, List<TypeInfo> parameterTypes, TypeInfo typeInfo) {
        return computeNullability(nullable, parameterTypes, typeInfo);
    }

    /**
     * Precedence: an explicit nullable flag wins; next, a non-empty list whose every entry is
     * NULLABLE; otherwise the fallback type's nullability, or NONNULL when typeInfo or its
     * nullability is null. Example: flag false with [NULLABLE, NONNULL] fails the all-nullable
     * check and returns typeInfo's value.
     */
    private static final Nullability computeNullability(boolean nullable, List<TypeInfo> parameterTypes, TypeInfo typeInfo) {
        if (nullable) {
            return Nullability.NULLABLE;
        }
        // Nullable when every argument type is nullable
        if (!((Collection) parameterTypes).isEmpty()) {
            // The isEmpty guard matters here: with an empty list both sizes would be 0 and every
            // call would return NULLABLE.
            Collection<TypeInfo> nullableTypes = new ArrayList<>();
            for (TypeInfo parameterType : parameterTypes) {
                if (parameterType.nullability() == Nullability.NULLABLE) {
                    nullableTypes.add(parameterType);
                }
            }
            if (nullableTypes.size() == parameterTypes.size()) {
                return Nullability.NULLABLE;
            }
        }
        Nullability typeNullability = typeInfo != null ? typeInfo.nullability() : null;
        return typeNullability == null ? Nullability.NONNULL : typeNullability;
    }

    /**
     * Public entry points from here on each forward their argument unchanged to the matching
     * private builder.
     */
    public static final AnnotationInfo toAnnotation(KmAnnotation receiver) {
        return createAnnotation(receiver);
    }

    private static final AnnotationInfo createAnnotation(KmAnnotation receiver) {
        return new AnnotationInfo(receiver);
    }

    public static final FunctionMetadata toFunction(KmFunction toFunction) {
        return createFunction(toFunction);
    }

    public static final PropertyInfo toProperty(KmProperty toProperty) {
        return createProperty(toProperty);
    }

    public static final ValueParamInfo toValueParameter(KmValueParameter toValueParameter) {
        return createValueParameter(toValueParameter);
    }

    public static final TypeParamInfo toTypeParameter(KmTypeParameter toTypeParameter) {
        return createTypeParameter(toTypeParameter);
    }

    public static final TypeInfo toType(KmType toType) {
        return createType(toType);
    }
}
