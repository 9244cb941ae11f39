/*
 * Data carrier with three fields under their own JSON names; BTSModelBase supplies its JSON string
 * forms.
 */
package com.jalvodex.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSDeepLinkData extends BTSModelBase {
    @JSONField(name = "mDeeplink")
    public String mDeeplink;
    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
    @JSONField(name = "mPassthrough")
    public String mPassthrough;
}
