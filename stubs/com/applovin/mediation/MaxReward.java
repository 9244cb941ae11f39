// Stand-in for the AppLovin MAX SDK's reward (com.applovin.mediation.MaxReward); the code only
// passes it on.
package com.applovin.mediation;

public class MaxReward {
}
