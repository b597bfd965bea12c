/*
 * Activity that logs a warning on creation and otherwise runs as UnityPlayerActivity.
 */
package com.melredex.paintred;

import android.os.Bundle;
import android.util.Log;

import app.delegate.NativeStrings;

public class UnityPlayerNativeActivity extends UnityPlayerActivity
{

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        Log.w(NativeStrings.get(""), NativeStrings.get(""));
        super.onCreate(savedInstanceState);
    }


}
