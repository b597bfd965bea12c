package com.facebook.ads.internal.e;

/** Database task that stores one event. */
@SuppressWarnings("rawtypes")
public abstract class i extends f {
}
