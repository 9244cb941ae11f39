/*
 * Activity base that forwards each lifecycle callback and activity result to the object returned
 * by AdManager.getMainActivity(). onCreate calls AdManager.init() and then initialize(this, ...)
 * with two callbacks: messages come back into handleMessage and results into onEvent, which
 * subclasses can override. Each forward runs after the matching super call, except in onDestroy.
 */
package com.jalvodex.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvodex.util.debug.BTSDebug;

import callback.MessageCallback;
import callback.ResultCallback;

import manager.AdManager;

import java.lang.reflect.Method;

public class BTSAppCompatActivityBase extends AppCompatActivity {

    Method enterForegroundMethod = null;
    String pushMessageClassName = "com.jalvodex.service.BTSPushMessageToUnity";
    String enterForegroundMethodName = "EnterForeground";

    /**
     * Default target of the message callback registered in onCreate. It only logs, so a subclass
     * overrides it to act on messages.
     */
    public void handleMessage(Message msg) {
        BTSDebug.LogD("myHandleMessage");
    }

    protected void onEvent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdManager.getMainActivity().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs before getMainActivity() is first used here and in every later lifecycle
        // forward.
        AdManager.init();
        AdManager.getMainActivity().initialize(this, new MessageCallback() {
            @Override
            public void onMessage(Message message) {
                BTSAppCompatActivityBase.this.handleMessage(message);
            }
        }, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                // The result payload is dropped because onEvent takes no arguments.
                BTSAppCompatActivityBase.this.onEvent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        BTSDebug.LogD("app onDestroy");
        // Forwarded before super.onDestroy(), while the activity is still alive, unlike the other
        // callbacks.
        AdManager.getMainActivity().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdManager.getMainActivity().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getMainActivity().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getMainActivity().onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.getMainActivity().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getMainActivity().onStop();
    }

    public void showAdInspector(View view) {

    }

}
