package com.jalvodex.applovin.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.jalvodex.ad.BTSAdListener;
import com.jalvodex.ad.base.BTSAdInterface;
import com.jalvodex.ad.data.BTSAdInfo;
import com.jalvodex.base.BTSAppCompatActivityBase;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The program's start for the ad tests, and what the engine's listener hears. */
public final class MaxAds {
    /** Every listener call as "kind type status place" ("impression type place", "revenue type revenue place"). */
    public static final List<String> heard = new ArrayList<>();

    public static final BTSAdListener LISTENER = new BTSAdListener() {
        @Override
        public void onAdStatusListen(BTSAdInfo info) {
            heard.add("status " + info.mType + " " + info.mStatus + " " + info.mPlaceId);
        }

        @Override
        public void onAdImpressionListen(BTSAdInfo info) {
            heard.add("impression " + info.mType + " " + info.mPlaceId);
        }

        @Override
        public void onAdRevenueListen(BTSAdInfo info) {
            heard.add("revenue " + info.mType + " " + info.mRevenue + " " + info.mPlaceId);
        }

        @Override
        public void onVideoAdReward(BTSAdInfo info) {
            heard.add("reward " + info.mType + " " + info.mStatus + " " + info.mPlaceId);
        }
    };

    private static final int[] FORMATS = {7, 2, 8, 9, 3, 14, 4, 5};

    private MaxAds() {
    }

    /** Starts the app, sets the engine's listener and waits until every configured ad has loaded. */
    public static Activity start() {
        MaxAd.setStandInRevenue(null);
        Activity activity = Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup().get();
        BTSApplovinMaxMgr.SetListener(LISTENER);
        await(() -> {
            for (int type : FORMATS) {
                if (ad(type) == null || !ad(type).mIsLoaded) {
                    return false;
                }
            }
            return true;
        });
        heard.clear();
        return activity;
    }

    public static BTSAdInterface ad(int type) {
        return BTSApplovinMaxMgr.getInstance().getAdObj(type, 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and waits for the SDK's init thread) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }
}
