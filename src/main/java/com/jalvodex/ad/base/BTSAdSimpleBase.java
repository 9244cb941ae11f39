package com.jalvodex.ad.base;

import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.adapter.BTSAdapterBase;

/**
 * Base of every ad network adapter ("bts_ad", "bts_appluck", "bts_odeeo"): the calls
 * BTSAdManager routes to it. A network overrides the formats it serves; the rest do nothing and
 * report no ad.
 */
public class BTSAdSimpleBase extends BTSAdapterBase {

    public void onLoadAD(int type, String placeId) {
    }

    public void closeAd(int type) {
    }

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public void showAd(int type, String placeId) {
    }

    public void onLoadConfigAd(BTSAdParam param) {
    }

    public void showConfigAd(BTSAdParam param) {
    }

    public void closeConfigAd(BTSAdParam param) {
    }

    public boolean checkConfigAd(BTSAdParam param) {
        return false;
    }

    public void showAd(BTSAdParam param) {
    }
}
