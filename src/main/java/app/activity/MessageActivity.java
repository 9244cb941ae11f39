/*
 * Dispatches Handler messages by their what code. Fixed codes trigger the splash, the next ad,
 * config-error logging, push data, visibility changes and config ads, and codes 6602 and 6603 go
 * to the callback adapter. Any other code first goes to eventListener. Codes 190000 to 199999, and
 * 8003, are then also passed to an ad chosen by the bundle's Type.
 */
package app.activity;

import android.os.Bundle;
import android.os.Message;

import com.jalvodex.ad.base.BTSAdBase;
import com.jalvodex.ad.data.BTSAdParam;
import com.jalvodex.adapter.BTSAdapterBase;

import eventbus.AdapterId;

import manager.AdManager;

public abstract class MessageActivity extends BaseActivity {
    public void myHandleMessage(Message msg) {

        switch (msg.what) {
            case 1000:
                AdManager.getInstance().showSplash();
                break;
            case 1008:
                AdManager.getConfig().findConfigErrorLog();
                break;
            // 6000 is consumed with no action, so it never reaches the default branch or the event
            // listener.
            case 6000:
                break;
            case 6100:
                AdManager.getInstance().showNextAd();
                break;
            case 6401:
                BTSAdapterBase adapter = AdManager.getAdapterManager().findAdapterBase("bts_fcm");
                if (adapter != null) {
                    adapter.handlePushData(true);
                }
                break;
            case 6602:
            case 6603:
                BTSAdapterBase adapterBase = AdManager.getInstance().getCallbackAdapter();
                if (adapterBase != null) {
                    adapterBase.myHandleMessage(msg);
                }
                break;
            case 1002:
                onVisibilityChanged(true);
                break;
            case 1003:
                onVisibilityChanged(false);
                break;
            case 1004:
                // For 1004, msg.obj must hold a BTSAdParam. Type 15 calls the plugin instead of
                // showing a config ad. Either way the param is detached from the message and
                // recycled, so it must not be kept after this case.
                BTSAdParam param = (BTSAdParam) msg.obj;
                if (param.mType == 15) {
                    AdManager.getPluginManager().callMethod(AdapterId.StarFavorSplash, "2e77302cd68172a8b7022567216c25f1", null);
                } else {
                    if (!AdManager.getAdProvider().showConfigAd(param)) {
                        this.onTimer(500);
                    }
                }
                msg.obj = null;
                param.Recycle();
                break;
            default:
                if (eventListener != null) {
                    eventListener.onMessage(msg);
                }
                if ((msg.what >= 190000 && msg.what < 200000) || msg.what == 8003) {
                    BTSAdBase ba;
                    Bundle b = msg.getData();
                    if (b != null) {
                        final int type = b.getInt("Type");
                        // Types 201 to 204 inclusive go to the bts_odeeo ad and any other type to
                        // bts_ad. For example, Type 203 goes to bts_odeeo and 205 to bts_ad.
                        if (type >= 201 && type <= 204) {
                            ba = AdManager.getAdapterManager().findAd("bts_odeeo");
                        } else {
                            ba = AdManager.getAdapterManager().findAd("bts_ad");
                        }
                        if (ba != null) {
                            ba.myHandleMessage(msg);
                        }
                    }
                }
        }
    }
}
