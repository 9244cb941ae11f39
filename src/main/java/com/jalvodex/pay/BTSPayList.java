/*
 * Wraps a list of BTSPayData under the JSON name mValue, with a type code; size, Get and addData
 * pass straight to that list, which starts empty.
 */
package com.jalvodex.pay;

import com.alibaba.fastjson2.annotation.JSONField;
import com.jalvodex.model.BTSModelBase;

import java.util.ArrayList;
import java.util.List;

public class BTSPayList extends BTSModelBase {

    @JSONField(name = "mValue")
    public List<BTSPayData> mValue = new ArrayList<>();

    @JSONField(name = "mType")
    public int mType;


    public int size() {
        return mValue.size();
    }


    /**
     * Throws IndexOutOfBoundsException for i outside 0 to size() - 1, as List.get does.
     */
    public BTSPayData Get(int i) {
        return mValue.get(i);
    }

    public void addData(BTSPayData payData) {
        mValue.add(payData);
    }
}
