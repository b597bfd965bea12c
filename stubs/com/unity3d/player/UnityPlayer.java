// Stand-in for the Unity engine's player view (the engine itself is native and not part of this project).
// It draws one solid colour and, once resumed, does what the game's scripts do to the Java side:
// it asks for the consent box through ApGDPRInitializer.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.melredex.paintred.ApGDPRInitializer;

public class UnityPlayer extends FrameLayout {

    private final Activity activity;
    private boolean started;
    private boolean paused = true;

    public UnityPlayer(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.rgb(0x20, 0x60, 0xA0));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void resume() {
        paused = false;
        if (!started) {
            started = true;
            post(new Runnable() {
                @Override
                public void run() {
                    ApGDPRInitializer.getInstance().initAndShowApGdpr(activity);
                }
            });
        }
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void quit() {
        paused = true;
    }
}
