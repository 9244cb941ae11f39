/*
 * An ad adapter whose init and interstitial, rewarded-video and banner load methods have empty
 * bodies; all three load methods take the same RewardVideoCallback type.
 */
package com.jalvodex.ad;

import androidx.annotation.NonNull;

import com.jalvodex.adapter.BTSAdapterBase;
import callback.RewardVideoCallback;

public class BTSAdAdapter extends BTSAdapterBase {
    public void init(String appId) {

    }

    public void loadInterstitial(String unitId, @NonNull RewardVideoCallback callback) {
    }

    public void loadRewardVideo(String unitId, @NonNull RewardVideoCallback callback) {
    }
    public void loadBanner(String unitId, @NonNull RewardVideoCallback callback) {
    }
}
