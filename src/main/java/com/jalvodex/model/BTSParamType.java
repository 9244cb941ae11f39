package com.jalvodex.model;

import json.SerialField;

/**
 * A typed parameter, serialized as "Type" and "Value".
 */
public class BTSParamType {
    @SerialField(name = "Type")
    public int Type;
    @SerialField(name = "Value")
    public String Value;
}
