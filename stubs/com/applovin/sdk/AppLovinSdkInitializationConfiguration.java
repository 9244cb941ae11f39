// Stand-in for the AppLovin MAX SDK's init configuration (com.applovin.sdk.AppLovinSdkInitializationConfiguration).
package com.applovin.sdk;

import com.applovin.mediation.MaxSegmentCollection;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    /**
     * Never read in this stub; the SDK sends the mediation provider and the segments on when it
     * initialises.
     */
    private String mediationProvider;
    private MaxSegmentCollection segmentCollection;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    String getSdkKey() {
        return sdkKey;
    }

    public static class Builder {
        private final AppLovinSdkInitializationConfiguration config;

        Builder(String sdkKey) {
            config = new AppLovinSdkInitializationConfiguration(sdkKey);
        }

        public Builder setMediationProvider(String provider) {
            config.mediationProvider = provider;
            return this;
        }

        public Builder setSegmentCollection(MaxSegmentCollection collection) {
            config.segmentCollection = collection;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return config;
        }
    }
}
