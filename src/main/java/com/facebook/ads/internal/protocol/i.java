package com.facebook.ads.internal.protocol;

/** Reported when an ad response's hash does not match its session key. */
public class i extends Exception {
}
