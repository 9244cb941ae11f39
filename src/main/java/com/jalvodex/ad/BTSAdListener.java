/*
 * A listener base class with empty hooks for SDK startup and ad events, where the ad events carry
 * a BTSAdInfo; a subclass overrides only the hooks it needs.
 */
package com.jalvodex.ad;

import com.jalvodex.ad.data.BTSAdInfo;

public class BTSAdListener {

    public void initSdkFinish() {
       
    }

    public void initStartSdk() {

    }

    public void chinaSDKCall(String call_parm_key, String key_param, String call_param_value) {

    }

    public void onAdStatusListen(BTSAdInfo adInfo) {

    }

    public void onAdImpressionListen(BTSAdInfo adInfo) {

    }

    public void onAdRevenueListen(BTSAdInfo adInfo) {

    }

    public void onCheckedChanged() {

    }

    public void onVideoAdReward(BTSAdInfo adInfo) {

    }
}
