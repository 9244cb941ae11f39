/*
 * Wraps a list under the JSON key mValue so it serializes as an object; the list starts as an
 * empty ArrayList that addData appends to.
 */
package com.jalvodex.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class BTSList<K> extends BTSModelBase {
    @JSONField(name = "mValue")
    public List<K> mValue;

    public BTSList() {
        mValue = new ArrayList<>();
    }

    public void addData(K iValue) {
        mValue.add(iValue);
    }
    public int size() {
        return mValue.size();
    }
}
