// Stand-in for the AppLovin MAX SDK's per-network answer (com.applovin.mediation.MaxNetworkResponseInfo).
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    String getMediatedNetwork();

    long getLatencyMillis();

    Bundle getCredentials();

    MaxError getError();
}
