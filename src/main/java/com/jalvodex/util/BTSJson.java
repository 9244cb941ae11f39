/*
 * Pooled holder for one org.json JSONObject, created once per instance.
 */
package com.jalvodex.util;

import poolable.PoolableObject;

import org.json.JSONObject;

public class BTSJson extends PoolableObject {
    private final JSONObject json;

    public BTSJson(){
        json = new JSONObject();
    }

}
