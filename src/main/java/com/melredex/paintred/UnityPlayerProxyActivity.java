/*
 * Trampoline activity that logs a warning, then starts UnityPlayerActivity without animation and
 * forwards any extras from its own launch intent. It never calls finish(), so it stays on the back
 * stack.
 */
package com.melredex.paintred;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.delegate.NativeStrings;

public class UnityPlayerProxyActivity extends Activity
{

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        Log.w(NativeStrings.get(""), NativeStrings.get(""));
        super.onCreate(savedInstanceState);
        Intent nativeIntent = new Intent(this, UnityPlayerActivity.class);
        nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            nativeIntent.putExtras(extras);
        startActivity(nativeIntent);
    }

}
