// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves; only the members the app calls.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
