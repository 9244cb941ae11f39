/*
 * Ad format codes held as int constants on a source-retention annotation and used as type values
 * throughout the ad manager.
 */
package com.jalvodex.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BTSAdsType {
    int AT_Banner_Top = 1;
    int AT_Banner_Bottom = 2;
    int AT_Interstitial = 3;
    int AT_RewardVideo = 4;
    int AT_Native = 5;
    int AT_FullScreenVideo = 6;
    int AT_Splash = 7;
    int AT_Banner_Native = 8;
    int AT_Banner_Native_Top = 9;
    int AT_Interactive = 11;
    int AT_Int_RewardVideo = 12;
    int AT_Native_Int = 13;
    int AT_IntGraphic = 14;
    int StarFavorSplash = 15;
    /**
     * PicIcon to RewardedIcon must stay contiguous, because BTSAdManager sends every type in that
     * range to one icon adapter.
     */
    int PicIcon = 200;
    int FolderIcon = 201;
    int GifIcon = 202;
    int AudioIcon = 203;
    int RewardedIcon = 204;
    int Icon_AppLuck = 401;
    int CollapsibleBanner = 16;
    int CollapsibleBannerTop = 17;
}
