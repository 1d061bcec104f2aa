/*
 * Builds a UnityPlayer as the whole content view and relays the activity's lifecycle to a deeplink
 * delegate and to SdkBootstrap's static forwarders. On the way up super runs first and the relays
 * follow; on the way down (pause, stop, destroy) the relays run before super, ahead of the
 * activity's own teardown. The delegate also supplies the Lifecycle the activity exposes as a
 * LifecycleOwner.
 */
package com.yh.tydzz.mi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.unity3d.player.UnityPlayer;

import app.bootstrap.SdkBootstrap;
import app.cdkey.dialog.DeeplinkActivityDelegate;

/**
 * The game's main activity: Unity's player fills it, and its delegate hands its lifecycle to the program's parts.
 */
public class MainActivity extends Activity implements LifecycleOwner {
    public DeeplinkActivityDelegate delegate;
    public UnityPlayer unityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else in onCreate, because the delegate-using callbacks and
        // getLifecycle dereference this field.
        delegate = new DeeplinkActivityDelegate(this);
        unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        // Runs after setContentView, so the delegate starts with the player already in place.
        delegate.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
        SdkBootstrap.forwardStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart, configuration changes and saved state go only to SdkBootstrap, while resume
        // goes only to the delegate.
        SdkBootstrap.forwardRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        delegate.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        SdkBootstrap.forwardStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        SdkBootstrap.forwardDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkBootstrap.forwardConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkBootstrap.forwardSaveInstanceState(this, outState);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Before onCreate assigns delegate this throws NullPointerException, so nothing may ask
        // for the lifecycle earlier.
        return delegate.getLifecycle();
    }
}
