// Stand-in for the Privonor payments SDK's AccessToken (not served by any registry).
package com.privonor.android.payments.data;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getValue() {
        return token;
    }
}
