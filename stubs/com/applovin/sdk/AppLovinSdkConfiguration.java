// Stand-in for the AppLovin MAX SDK's configuration answer (com.applovin.sdk.AppLovinSdkConfiguration):
// the country is the device locale's.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
