/*
 * Holds a library name and a version string that are filled only when debug mode is on.
 */
package com.jalvodex.adapter;

import app.util.ReflectUtil;

import com.jalvodex.util.debug.BTSDebug;

public abstract class BTSAdapterLibBase {
    private String libVersionCode;
    private String mLibName;

    public String getLibName() {
        return mLibName;
    }

    public String getLibVersionCode() {
        return libVersionCode;
    }

    public void logVersionName(String libName, String buildConfigClassName) {
        // Outside debug mode nothing is stored, so both getters keep returning null.
        if (BTSDebug.IsDebug()) {
            mLibName = libName;
            libVersionCode = ReflectUtil.getVersionInfo(mLibName, buildConfigClassName);
        }
    }
}
