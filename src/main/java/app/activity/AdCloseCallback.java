/*
 * Load callback that, on completion, clears the owner's loader so the next load obtains a new one.
 */
package app.activity;

import listener.AdActionListener;

class AdCloseCallback implements AdActionListener {
    final SplashAdFragment owner;

    AdCloseCallback(SplashAdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete() {
        owner.adLoader = null;
    }
}
