/*
 * Pairs a value parameter from Kotlin metadata with its mapped type; FunctionInfo.getParameters
 * gets these from MetadataMapper.
 */
package gallalia;

import kotlin.metadata.KmValueParameter;

/** A Kotlin value parameter with its mapped type. */
public final class ValueParamInfo {
    private final KmValueParameter parameter;
    private final TypeInfo type;

    public ValueParamInfo(KmValueParameter parameter, TypeInfo type) {
        this.parameter = parameter;
        this.type = type;
    }

    /**
     * Read from the metadata on each call.
     */
    public String getName() {
        return parameter.getName();
    }

    public TypeInfo getType() {
        return type;
    }
}
