/*
 * Ad event callback; both methods take the same six fields: message type, action id, route,
 * parameter, text and error.
 */
package com.jalvodex.ad;

public interface BTSAdCallback {

    void onAdStatusListen(int msgType, int actionId, String route, String param, String text, String error);

    void onCallBack(int msgType, int actionId, String route, String param, String text, String error);
}
