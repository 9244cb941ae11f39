// Stand-in for the AppLovin MAX SDK's loaded ad (com.applovin.mediation.MaxAd). The stand-in's ads
// pay only the revenue a test gave with setStandInRevenue; without it no revenue is reported.
package com.applovin.mediation;

public class MaxAd {
    private static Double standInRevenue;

    private final String adUnitId;
    private final MaxAdFormat format;
    private String placement;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** The revenue each ad pays when shown; null = none. */
    public static void setStandInRevenue(Double revenue) {
        standInRevenue = revenue;
    }

    /** Whether this ad reports a revenue when shown. */
    public boolean paysRevenue() {
        return standInRevenue != null;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return standInRevenue != null ? standInRevenue : 0;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
