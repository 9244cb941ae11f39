package com.jalvodex.model;

import androidx.annotation.NonNull;

import json.SerialField;

import com.alibaba.fastjson2.e_2;

import base.BaseModel;

/**
 * Base for models that render themselves through toString.
 */
public class BTSModelBase extends BaseModel {
    @SerialField(serialize = false)
    @NonNull
    public String toJSString() {
        // Double quotes become single quotes, and quotes around nested arrays and objects are
        // dropped: {"a":"[1]"} becomes {'a':[1]}.
        return this.toString().replace("\"", "'").replace("'[", "[").replace("]'", "]").replace("'{", "{").replace("}'", "}");
    }

    @SerialField(serialize = false)
    @NonNull
    @Override
    public String toString() {
        return e_2.L(this);
    }
}
