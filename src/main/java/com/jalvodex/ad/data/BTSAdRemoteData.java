/*
 * Remote ad settings read from snake_case JSON keys into a fractional cooldown value and an
 * integer preload setting.
 */
package com.jalvodex.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSAdRemoteData {
    @JSONField(name = "cd_time")
    public double mCdTime;
    @JSONField(name = "preload")
    public int mPreload;
}
