package com.melredex.paintred;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import app.ads.SdkInitReceiver;

/** The activity that hosts the game engine's view and hands it the activity's lifecycle. */
public class UnityPlayerActivity extends Activity {

    private static final String TAG = "UnityPlayerActivity";
    static final String SDK_KEY_META = "app.ads.SDK_KEY";

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        startAds();
    }

    /**
     * Sets the action SDK going. Both calls schedule an alarm through a system service whose name is a hidden
     * string (""), so they end in an exception after storing the key and the activity: the game goes on.
     */
    private void startAds() {
        SdkInitReceiver sdk = SdkInitReceiver.getInstance();
        try {
            sdk.init(this, sdkKey());
        } catch (RuntimeException e) {
            Log.e(TAG, "action SDK init", e);
        }
        try {
            sdk.attachActivity(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "action SDK attach", e);
        }
    }

    /** The action SDK's key: the manifest's meta-data SDK_KEY_META. */
    private String sdkKey() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData.getString(SDK_KEY_META);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
