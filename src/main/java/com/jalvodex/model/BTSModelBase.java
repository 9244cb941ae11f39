/*
 * Base class for pooled model objects. toString serializes the whole object to JSON, and
 * toJSString turns that JSON into a single-quoted variant.
 */
package com.jalvodex.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.annotation.JSONField;

import com.alibaba.fastjson2.JSON;

import poolable.PoolableObject;

public class BTSModelBase extends PoolableObject {
    @JSONField(serialize = false)
    @NonNull
    public String toJSString() {
        // Double quotes become single quotes, then the quotes around embedded [ ] and { } are
        // dropped, so {"a":"[1]"} becomes {'a':[1]}.
        return this.toString().replace("\"", "'").replace("'[", "[").replace("]'", "]").replace("'{", "{").replace("}'", "}");
    }

    @JSONField(serialize = false)
    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
