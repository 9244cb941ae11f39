package com.jalvodex.ad.data;

import annotation.JsonField;

/**
 * Maps cd_time and preload from remote JSON. cd_time is read as a double.
 */
public class BTSAdRemoteData {
    @JsonField(name = "cd_time")
    public double mcdTime;
    @JsonField(name = "preload")
    public int mPreload;
}
