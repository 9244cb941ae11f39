package com.jalvodex.ad.data;

import annotation.JsonField;

/**
 * Scene entry read from JSON. The place id binds to the key palaceId, so the JSON must use that
 * spelling.
 */
public class BTSAdSceneParam {
    @JsonField(name = "adType")
    public int adType;
    @JsonField(name = "palaceId")
    public String palaceId;

    @JsonField(name = "Idx")
    public int Idx;
    @JsonField(name = "Value")
    public String Value;
}
