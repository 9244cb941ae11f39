package gallalia;

import java.util.List;

import kotlin.metadata.KmFunction;

public interface FunctionMetadata {
    String getDescriptor();

    String getJvmName();

    String getKey();

    String getName();

    List<ValueParamInfo> getParameters();

    TypeInfo getReturnType();

    List<TypeParamInfo> getTypeParameters();

    boolean isSuspend();

    // True for functions that declare a receiver parameter type
    default boolean isExtension() {
        // Only a FunctionInfo can count as an extension. Any other implementation, or a
        // FunctionInfo whose getFunction() is null, returns false.
        FunctionInfo function;
        if (this instanceof FunctionInfo) {
            function = (FunctionInfo) this;
        } else {
            function = null;
        }
        KmFunction kmFunction;
        return function != null && (kmFunction = function.getFunction()) != null
                && kmFunction.getReceiverParameterType() != null;
    }

    default boolean isAccessor() {
        return this instanceof AccessorInfo;
    }

    /**
     * This is false for any implementation that is not an AccessorInfo, whatever its flag would
     * be.
     */
    default boolean isFlaggedAccessor() {
        AccessorInfo accessor;
        if (this instanceof AccessorInfo) {
            accessor = (AccessorInfo) this;
        } else {
            accessor = null;
        }
        return accessor != null && accessor.isFlagged();
    }
}
