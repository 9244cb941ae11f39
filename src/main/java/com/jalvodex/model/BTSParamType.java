/*
 * Pairs an integer type with a string value, read from the JSON keys Type and Value.
 */
package com.jalvodex.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSParamType {
    @JSONField(name = "Type")
    public int Type;
    @JSONField(name = "Value")
    public String Value;
}
