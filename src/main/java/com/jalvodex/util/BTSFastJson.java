/*
 * Pooled holder for one fastjson2 JSONObject, created once per instance.
 */
package com.jalvodex.util;

import com.alibaba.fastjson2.JSONObject;

import poolable.PoolableObject;

public class BTSFastJson extends PoolableObject {
    private final JSONObject json;

    public BTSFastJson(){
        json = new JSONObject();
    }


}
