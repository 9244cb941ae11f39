// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves; only the members the app calls.
package com.google.firebase.remoteconfig;

import java.util.Set;

public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
