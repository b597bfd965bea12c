/*
 * Immutable holder for five caller-supplied strings plus a label and a rank that the constructor
 * sets itself. Only getters expose them, so no value changes after construction.
 */
package com.my.target.core.utils;

import app.delegate.NativeStrings;

public final class CacheMeta {
	private String code;
	private String host;
	private String tag;
	private String label;
	private String id;
	private String extra;
	private int    rank;
	
	/** getters */
	public final String getExtra() { return extra; }
	public final String getId() { return id; }
	public final String getTag() { return tag; }
	public final String getHost() { return host; }
	public final String getCode() { return code; }
	public final String getLabel() { return label; }
	public final int    getRank() { return rank; }
	
	/** constructor */
	public CacheMeta(final String id, final String tag, final String host, final String extra, final String code) {
		this.extra = extra;
		this.id = id;
		this.label = NativeStrings.decode("");
		this.code = code;
		this.host = host;
		this.tag  = tag;
		// Rank starts at -1, and since nothing else assigns it, getRank always returns -1.
		this.rank = -1;
	}
}
