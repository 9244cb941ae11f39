/*
 * An Android base activity that hands its lifecycle and activity-result traffic to helpers reached
 * through AdManager. onCreate runs AdManager.init() first, before any AdManager getter, then gives
 * the main-activity helper this activity plus two callbacks: messages go to handleMessage and
 * results go to onAppForeground. It also registers a photo picker, a multiple-permission request
 * and a start-for-result launcher and hands each to its helper. Their results come back through
 * dispatchUri, dispatchMap and onActivityResultReceived.
 */
package com.jalvodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;

import app.util.ReflectUtil;

import com.jalvodex.util.debug.BTSDebug;

import manager.AdManager;
import callback.MessageCallback;
import callback.ResultCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BTSActivityBase extends ComponentActivity {

    /**
     * Cached reflected method, null until the first enterForeground call; if the lookup returns
     * null it stays null and the lookup is retried on every call.
     */
    Method enterForegroundMethod = null;
    String pushMessageClassName = "com.jalvodex.service.BTSPushMessageToUnity";
    String enterForegroundMethodName = "EnterForeground";

    /**
     * Registered during field initialization, before the activity is started, as AndroidX
     * requires; the static method reference keeps no link to this activity instance.
     */
    private final ActivityResultLauncher uriLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), BTSActivityBase::dispatchUri);
    private ActivityResultLauncher intentResultLauncher;

    private static void dispatchUri(Uri uri){
        // If no image callback is set, the picked URI is dropped; the picker also delivers null
        // when the user cancels.
        if (AdManager.getUriRouter().getImageCallback()!=null){
            AdManager.getUriRouter().getImageCallback().onUriReady(uri);
        }
    }
    private final Map values = new HashMap();

    // Forwards the permission results map to the message dispatcher
    private static void dispatchMap(Map map){
        AdManager.getPermissionHelper().dispatch(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.init();
        AdManager.getMainActivity().initialize(this, new MessageCallback() {
            @Override
            public void onMessage(Message message) {
                BTSActivityBase.this.handleMessage(message);
            }
        },new ResultCallback() {
            @Override
            public void onResult(Object object) {
                BTSActivityBase.this.onAppForeground();
            }
        });
        AdManager.getUriRouter().setResultCallback(uriLauncher);
        // Registered inside onCreate, so it is still before the started state that
        // registerForActivityResult requires.
        ActivityResultLauncher mapLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), BTSActivityBase::dispatchMap);
        AdManager.getPermissionHelper().register( mapLauncher);
        intentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityResultReceived
        );
        AdManager.getMainActivity().setResultCallback(intentResultLauncher);

    }

    @Override
    protected void onDestroy() {
        BTSDebug.LogD("app onDestroy");
        // The helper is told about destruction before the framework tears the activity down.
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

    @Keep
    public  void renderView( ){
        AdManager.getMainActivity().onRender();
    }
    public void onPushMessage(String title,String body){

    }
    // Resolves the push bridge's foreground method by reflection once, then invokes it
    protected void enterForeground(){
        try {
            if (enterForegroundMethod == null){
                // Looks up a static method that takes one String parameter.
                enterForegroundMethod = ReflectUtil.getStaticMethod(pushMessageClassName,enterForegroundMethodName, String.class);
            }
            if (enterForegroundMethod != null){
                // Method.invoke ignores the receiver for a static method; the call passes an empty
                // string as its argument.
                enterForegroundMethod.invoke(this,"");
            }
        } catch (IllegalAccessException e) {
            BTSDebug.LogE("enterForeground IllegalAccessException error =" + e.getMessage());
        } catch (InvocationTargetException e) {
            BTSDebug.LogE("enterForeground InvocationTargetException error =" + e.getMessage());
        }
    }

    public void showAdInspector(View view){
        if(AdManager.getAdProvider()!= null && AdManager.getAdProvider().getAdBase() != null){
            AdManager.getAdProvider().getAdBase().showAdInspector();
            // Clears the inspector-open flag only when an ad base existed and the inspector was
            // shown.
            AdManager.getMainActivity().setAdInspectorOpen(false);
        }

    }

    public void handleMessage(Message msg) {
        BTSDebug.LogD("myHandleMessage");
    }
    /**
     * Forwards successful activity results to the activity helper.
     */
    protected void onActivityResultReceived(ActivityResult result) {
        // Only RESULT_OK results are forwarded; cancelled or failed results are dropped, and the
        // request code is always 0 because the launcher carries none.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            AdManager.getMainActivity().onActivityResult(0,result.getResultCode(),data);
        }
    }
    /**
     * Processing action corresponding to mobile phone foreground
     *
     */
    protected void onAppForeground() {
        enterForeground();
    }
}
