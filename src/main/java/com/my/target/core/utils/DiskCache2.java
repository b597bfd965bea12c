/*
 * Keeps one lazily created instance bound to a writable subdirectory of the app cache directory,
 * storing streamed data and reading back file paths and bitmaps by key. Every public method is
 * synchronized and calls cleanup first, so each read or write also prunes aged and excess files.
 * File names come from buildFile, which puts the hashed key between a fixed leading string and a
 * suffix, so a given key and suffix always map to the same file. Writes copy the whole stream, and
 * a failed copy deletes the partial file and returns null.
 */
package com.my.target.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class DiskCache2 {
	/**
	 * Set only after a usable directory is found; while it is null, each getInstance call tries
	 * again.
	 */
	private static DiskCache2 instance;

	private File dir;
	
	/**
	 * Returns null when the subdirectory is not a writable directory, so callers must check before
	 * use.
	 */
	public static DiskCache2 getInstance(final Context context) {
		if(instance != null) return instance;
		
		File cacheDir = context.getCacheDir();
		if( cacheDir != null && ! cacheDir.exists() )
			cacheDir.mkdir();

		File dir = new File(cacheDir, NativeStrings.decode(""));
		if(! dir.exists())
			dir.mkdir();
		
		if(dir.isDirectory() && dir.canWrite()) {
			instance = new DiskCache2(dir);
			return instance;
		}
			
		
		return null;
	}
	
	private DiskCache2(final File dir) {
		this.dir = dir;
	}
	
	/**
	 * Runs in two passes: an age sweep gated by the directory's own modification time, then a cap
	 * of ten on files accepted by suffixFilter.
	 */
	private synchronized void cleanup() {
		final long   time  = System.currentTimeMillis();
		// 7*24*60*60*1000 is 604,800,000 ms, which fits in an int before it widens to long.
		final long   ttl  = 7 * 24 * 60 * 60 * 1000; // one week
		
		try {
			if(dir.lastModified() + ttl < time) {
				File[] list = dir.listFiles(prefixFilter);
				for(File file : list)
					if(file.isFile() && file.lastModified() + ttl < time) {
						Logger.debug(NativeStrings.decode("") + file.getPath());
						file.delete();
					}
				
				// Touching the directory restarts the weekly gate, so the age sweep does not run
				// again on the following calls.
				dir.setLastModified(time);
			}
			
			// keep only the ten most recently modified files
			File[] list = dir.listFiles(suffixFilter);
			if(list.length > 10) {
				// Sorts newest first. For example, with 13 files the loop deletes indices 12, 11
				// and 10, the three oldest.
				Arrays.sort(list, new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						long l = ((File)lhs).lastModified();
						long r = ((File)rhs).lastModified();
						return Long.valueOf(r).compareTo(l);
					}
				});
									
				for(int i = list.length - 1; i >= 10; i --) {
					Logger.debug(NativeStrings.decode("") + list[i].getPath());
					list[i].delete();
				}
			}
			
		}catch(Exception ex) {
			
			// Any failure here, such as listFiles returning null, is only logged, so the calling
			// read or write still goes ahead.
			Logger.error(NativeStrings.decode("") + ex);
		}
	}
	
	/**
	 * Overwrites any earlier file for this key. On a failed copy it deletes the partial file and
	 * returns null.
	 */
	public synchronized File putStream(final InputStream stream, final String key) {
		cleanup();
		File file = buildFile(key, NativeStrings.decode(""));
		Logger.debug(NativeStrings.decode("") + file.getPath());
		
		try {
			copy(stream, new FileOutputStream(file));
			return file;
		}catch(Exception ex) {
			Logger.error(NativeStrings.decode("") + ex);
			file.delete();
		}
		
		return null;
	}
	
	/**
	 * Takes the same copy-or-delete steps as putStream.
	 */
	public synchronized File writeStream(final InputStream stream, final String key) {
		cleanup();
		File file = buildFile(key, NativeStrings.decode(""));
		Logger.debug(NativeStrings.decode("") + file.getPath());
		
		try {
			copy(stream, new FileOutputStream(file));
			return file;
		}catch(Exception ex) {
			Logger.error(NativeStrings.decode("") + ex);
			file.delete();
		}
		
		return null;
	}
	
	/**
	 * Returns the absolute path only if the file for this key and suffix already exists, otherwise
	 * null.
	 */
	public synchronized String getFilePath(final String key, final String suffix) {
		cleanup();
		String ph = null;
		File file = buildFile(key, suffix);
		if(file.exists()) {
			Logger.debug(NativeStrings.decode("") + file.getPath());
			try { 
				ph = file.getAbsolutePath();
			}catch(Exception ex) {
				Logger.error(NativeStrings.decode("") + ex);
			}
		}
		
		return ph;
	}
	
	public synchronized Bitmap getBitmap(final String key) {
		cleanup();
		Bitmap bmp = null;
		File file = buildFile(key, NativeStrings.decode(""));
		
		if(file.exists()) {
			Logger.debug(NativeStrings.decode("") + file.getPath());
			
			try { 
				bmp = decodeFile(file);
			}catch(OutOfMemoryError ex) {
				// After running out of memory, it requests garbage collection and retries at
				// sample size 2. That decodes a 2000x1000 image as 1000x500, about a quarter of
				// the pixels.
				System.gc();
			
				Logger.error(NativeStrings.decode(""));
				try { bmp = decodeFile(file, 2); }
				catch(OutOfMemoryError | Exception e) {
					Logger.error(NativeStrings.decode("") + ex);
				}
			}catch(Exception ex) {
				Logger.error(NativeStrings.decode("") + ex);
			}
		}
		
		// Null when the file is missing or both decode attempts give nothing.
		return bmp;
	}
	
	private static Bitmap decodeFile(final File file) throws OutOfMemoryError, Exception {
		Bitmap bmp = null;
		bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		
		return bmp;
	}
	
	private static Bitmap decodeFile(final File file, final int sampleSize) throws OutOfMemoryError, Exception {
		Bitmap bmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;
		bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		
		return bmp;
	}

	/**
	 * Picks the files eligible for the age sweep by their leading characters.
	 */
	private static final FilenameFilter prefixFilter = new FilenameFilter() {
		@Override
		public boolean accept(final File dir, final String filename) {
			return filename.startsWith(NativeStrings.decode(""));
		}
	};
	
	/**
	 * Picks the files counted against the ten-file cap by their ending.
	 */
	private static final FilenameFilter suffixFilter = new FilenameFilter() {
		@Override
		public boolean accept(final File dir, final String filename) {
			return filename.endsWith(NativeStrings.decode(""));
		}
	};
	
	/**
	 * Copies in 8192-byte chunks and returns the byte count. Both streams, including the caller's
	 * input, are closed in finally even if a read or write throws.
	 */
	private static int copy(final InputStream input, final OutputStream output) throws Exception {
		final int size = 8192;
		byte[] buffer = new byte[size];
		BufferedInputStream  in  = new BufferedInputStream(input, size);
		BufferedOutputStream out = new BufferedOutputStream(output, size);
		
		int count = 0, n = 0;
		try {
			while((n = in.read(buffer, 0, size)) != -1) {
				out.write(buffer, 0, n);
				count += n;
			}
			out.flush();
		}finally {
			try { out.close(); }
			catch(IOException ex) { Logger.debug(ex.getMessage());}
			try { in.close();}
			catch(IOException ex) { Logger.debug(ex.getMessage());}
		}
		
		return count;
	}
	
	private File buildFile(final String key, final String suffix) {
		String filename = NativeStrings.decode("") + Md5Utils.md5(key) + suffix;
		// Only builds the path and does not create the file, so callers check exists or write to
		// it.
		File file = new File(dir.getAbsolutePath() + File.separator + filename);
		return file;
	}
}
