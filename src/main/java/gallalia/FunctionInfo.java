/*
 * Adapts a KmFunction to FunctionMetadata. JVM names come from the function's JVM signature when
 * it has one. Only the return type is mapped up front. Parameters and type parameters are mapped
 * through MetadataMapper into new lists on every call.
 */
package gallalia;

import java.util.ArrayList;
import java.util.List;

import kotlin.metadata.Attributes;
import kotlin.metadata.KmFunction;
import kotlin.metadata.KmTypeParameter;
import kotlin.metadata.KmValueParameter;
import kotlin.metadata.jvm.JvmExtensionsKt;
import kotlin.metadata.jvm.JvmMethodSignature;

/** A Kotlin function with its mapped return type. */
public final class FunctionInfo implements FunctionMetadata {
    private final KmFunction function;
    private final TypeInfo returnType;

    public FunctionInfo(KmFunction function, TypeInfo returnType) {
        this.function = function;
        this.returnType = returnType;
    }

    public KmFunction getFunction() {
        return function;
    }

    @Override
    public String getDescriptor() {
        // The signature can be absent; the descriptor is then null, and getJvmName and getKey fall
        // back to the Kotlin name.
        JvmMethodSignature signature = JvmExtensionsKt.getSignature(function);
        return signature != null ? signature.toString() : null;
    }

    @Override
    public String getJvmName() {
        JvmMethodSignature signature = JvmExtensionsKt.getSignature(function);
        return signature != null ? signature.getName() : function.getName();
    }

    @Override
    public String getKey() {
        // Example: a function named load with no signature gets key "load"; with a signature, the
        // key is the signature text.
        String descriptor = getDescriptor();
        return descriptor != null ? descriptor : function.getName();
    }

    @Override
    public String getName() {
        return function.getName();
    }

    @Override
    public List<ValueParamInfo> getParameters() {
        // A new list on each call, so changing it does not affect the function.
        List<ValueParamInfo> parameters = new ArrayList<>();
        for (KmValueParameter parameter : function.getValueParameters()) {
            parameters.add(MetadataMapper.toValueParameter(parameter));
        }
        return parameters;
    }

    @Override
    public TypeInfo getReturnType() {
        return returnType;
    }

    @Override
    public List<TypeParamInfo> getTypeParameters() {
        List<TypeParamInfo> typeParameters = new ArrayList<>();
        for (KmTypeParameter typeParameter : function.getTypeParameters()) {
            typeParameters.add(MetadataMapper.toTypeParameter(typeParameter));
        }
        return typeParameters;
    }

    @Override
    public boolean isSuspend() {
        return Attributes.isSuspend(function);
    }
}
