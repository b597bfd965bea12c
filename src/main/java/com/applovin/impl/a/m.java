/*
 * Holds one public array of six decoded strings. The array is mutable, so any write to it is seen
 * by every user.
 */
package com.applovin.impl.a;

import app.delegate.NativeStrings;

public class m
{
  public static final String[] a = { NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("") };
}
