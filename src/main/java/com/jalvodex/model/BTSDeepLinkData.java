package com.jalvodex.model;

import json.SerialField;

/**
 * Deep link payload, serialized under its field names.
 */
public class BTSDeepLinkData extends BTSModelBase {
    @SerialField(name = "mDeeplink")
    public String mDeeplink;
    @SerialField(name = "mIsDeferred")
    public boolean mIsDeferred;
    @SerialField(name = "mPassthrough")
    public String mPassthrough;
}
