/*
 * Hashes a string with a MessageDigest whose algorithm name is decoded at runtime. It joins one
 * formatted piece per digest byte into lowercase text, or returns null if any step throws.
 */
package com.my.target.core.utils;

import app.delegate.NativeStrings;

import java.security.MessageDigest;

public final class Md5Utils {
	public static String md5(final String string) {
		byte[] hash;
		
		try {
			MessageDigest digest = MessageDigest.getInstance(NativeStrings.decode(""));
			digest.update(string.getBytes());
			hash = digest.digest();
			
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < hash.length; i ++)
				builder.append(String.format(NativeStrings.decode(""), hash[i]));
			
			return builder.toString().toLowerCase();
		}catch(Exception ex) { return null; }
	}
}
