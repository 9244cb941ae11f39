/*
 * JSON model mapping an ad type, a place id, an index and a string value from an ad scene entry.
 */
package com.jalvodex.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSAdSceneParam {
    @JSONField(name = "adType")
    public int adType;
    /**
     * Filled from the JSON key spelled palaceId, so incoming data using placeId will leave this
     * field null.
     */
    @JSONField(name = "palaceId")
    public String placeId;

    @JSONField(name = "Idx")
    public int Idx;
    @JSONField(name = "Value")
    public String Value;
}
