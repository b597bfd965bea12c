package app.ads;

import android.content.Context;
import android.net.Uri;

import app.delegate.NativeStrings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Disk cache for files downloaded from URLs.
 */
public class DiskCache {

	/**
	 * Logging tag
	 */
	private final String tag = NativeStrings.decode("");

	/**
	 * Ad source
	 */
	private final AdSource adSource;

	/**
	 * Logger
	 */
	private final Logger logger;

	/**
	 * Synchronization lock
	 */
	private final Object lock;

	/**
	 * Construct a new DiskCache
	 * 
	 * @param tracker
	 *            the tracker providing settings and logging
	 */
	DiskCache(final Tracker tracker) {
		this.adSource = (AdSource) tracker;
		this.logger = tracker.getLogger();
		this.lock = new Object();
	}

	/**
	 * Get the maximum cache size in megabytes before we clear out the whole
	 * cache
	 * 
	 * @return the size limit, or -1 if there is none
	 */
	int getMaxFileCount() {
		int count = adSource
				.getSetting(SettingsRegistry.intSetting27);
		if (count < 0 || !isEnabled())
			return -1;
		return count;
	}

	/**
	 * Provide a list of cache files
	 * 
	 * @param context
	 *            Android Context
	 * @return a list of every file in the cache's directory
	 */
	public List listCacheFiles(final Context context) {
		File cacheDir = getCacheDirectory(context);
		// getFileForKey creates the directory; if it is missing, nothing has
		// been cached yet.
		if (cacheDir.isDirectory()) {
			synchronized (lock) {
				return Arrays.asList(cacheDir.listFiles());
			}
		}
		return new ArrayList(0);
	}

	/**
	 * Get the maximum age of files in the cache - anything older than this gets
	 * removed by evictExpired.
	 * 
	 * @return the maximum age in seconds, or -1 if there is none
	 */
	long getMaxAge() {
		long age = adSource.getSetting(SettingsRegistry.longSetting05);
		if (age < 0 || !isEnabled())
			return -1;
		return age;
	}

	/**
	 * Gets the File object for the cache directory to use for this context
	 * 
	 * @param context
	 *            Android Context
	 * @return the cache directory
	 */
	File getCacheDirectory(Context context) {
		if (isStorageAvailable(context))
			return new File(context.getExternalFilesDir(null),
					NativeStrings.decode(""));
		else
			return new File(context.getCacheDir(), NativeStrings.decode(""));
	}

	/**
	 * Determine if a given cache key or filename has a match in the cache.
	 * Verifies that we have the correct kind of data (such as real files in the
	 * cache directory).
	 * 
	 * @param data
	 *            the cache key or filename to look up
	 * @param context
	 *            the Android context
	 * @return whether or not the cache contains the requested item
	 */
	public boolean existsInCache(final String data, final Context context,
			final boolean ignoreStorageState) {
		synchronized (lock) {
			File file = getFileForKey(data, context, ignoreStorageState);
			return (file != null) && file.exists() && !file.isDirectory();
		}
	}

	/**
	 * Nuke everything...
	 * 
	 * @param context Android Context
	 */
	void clearAll(final Context context) {
		synchronized (lock) {
			final List files = listCacheFiles(context);
			for (final Object item : files) {
				deleteFile((File) item);
			}
		}
	}


	/**
	 * Ensure that a marker file exists in the cache folder
	 * 
	 * @param context
	 *            Android Context
	 * @return whether the marker file exists or was created
	 */
	public boolean ensureMarkerFile(final Context context) {
		if (adSource.getSetting(SettingsRegistry.boolSetting54)) {
			try {
				getFileForKey(NativeStrings.decode(""), context, false);
				File marker = new File(getCacheDirectory(context),
						NativeStrings.decode(""));
				if (marker != null) {
					if (marker.exists()) {
						return true;
					} else {

						adSource.getLogger().info(NativeStrings.decode(""),
								NativeStrings.decode("") + marker.getAbsolutePath());
						return marker.createNewFile();
					}
				}
			} catch (Exception e) {
				adSource.getLogger().info(NativeStrings.decode(""),
						NativeStrings.decode(""), e);
			}
		}
		return false;
	}

	/**
	 * Evict expired files from the cache.
	 * 
	 * @param context
	 *            Android Context
	 * @return current cache size after evicting expired items
	 */
	long evictExpired(final Context context) {
		long maxAge = getMaxAge();
		boolean hasMaxAge = maxAge != -1;

		long totalBytes = 0L;
		long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
		synchronized (lock) {
			List<File> cacheFiles = listCacheFiles(context);

			for (File file : cacheFiles) {
				boolean expired = false;

				if (hasMaxAge) {
					long fileTime = TimeUnit.MILLISECONDS
							.toSeconds(file.lastModified());
					long age = now - fileTime;
					if (age > maxAge) {
						// this file is too old; delete it
						logger.info(NativeStrings.decode(""), NativeStrings.decode("")
								+ file.getName() + NativeStrings.decode(""));
						deleteFile(file);
						expired = true;
					}
				}

				if (expired) {
					adSource.getTimer().increment(NativeStrings.decode(""));
				} else {
					// Only increment totalBytes when we don't just delete the
					// file.
					totalBytes += file.length();
				}
			}

		}

		return totalBytes;
	}

	/**
	 * Cleans up the provided cache directory by clearing everything if it's
	 * over the size limit, or removing expired files if they're over the
	 * maximum age.
	 * 
	 * @param context
	 *            the Android application context
	 */
	void trimCache(final Context context) {		
			try {
				if (isEnabled()) {
					if (adSource.isOptOut()) {
						logger.debug(NativeStrings.decode(""),
								NativeStrings.decode(""));
						return;
					}
					logger.info(NativeStrings.decode(""),
							NativeStrings.decode(""));
					synchronized (lock) {
						enforceSizeLimit(evictExpired(context), context);
					}
				}
			} catch (Exception e) {
				logger.warn(NativeStrings.decode(""), NativeStrings.decode(""), e);
				adSource.getPreferencesHelper().setValue(
						SettingsRegistry.boolSetting23, false);
				adSource.getPreferencesHelper().save();
			}
	

		
	}

	/**
	 * Converts bytes into megabytes
	 * 
	 * @param bytes
	 *            the number of bytes
	 * @return a long representing the equivalent number of megabytes
	 */
	long bytesToMb(long bytes) {
		return (bytes / 1024 / 1024);
	}

	/**
	 * Find a cached item within the cache directory.
	 * 
	 * @param cacheKeyOrFilename
	 *            the cache key, typically an URL, or saved filename
	 * @param context
	 *            Android Context
	 * @return the files with matching cacheKey
	 */
	public File getFileForKey(final String cacheKeyOrFilename,
			final Context context, final boolean ignoreStorageState) {
		if (!AdUtils.isNonEmpty(cacheKeyOrFilename)) {
			adSource.getLogger().info(NativeStrings.decode(""),
					NativeStrings.decode(""));
			return null;
		}
		logger.info(NativeStrings.decode(""),
				NativeStrings.decode("") + cacheKeyOrFilename);
		if (isStorageAvailable(context) || ignoreStorageState) {
			String key = cacheKeyOrFilename;
			if (key.contains(NativeStrings.decode(""))) {
				key = key.replace(NativeStrings.decode(""), NativeStrings.decode(""));
				key = key.replace(NativeStrings.decode(""), NativeStrings.decode(""));
			}
			synchronized (lock) {
				// Create a cache file instance to be used for this data item

				File outputDir = getCacheDirectory(context);
				File file = new File(outputDir, key);
				try {
					// ensure existence of the parent directory
					outputDir.mkdirs();
					return file;
				} catch (Exception regErr) {
					return null;
				}
			}
		}

		return null;
	}

	String cacheUrl(Context c, String url, String baseUrl, boolean fixCommonErrors) throws java.net.MalformedURLException {
		return cacheValidatedUrl(c, url, false, baseUrl, fixCommonErrors);
	}

	/**
	 * Cache an URL, downloading it unless it is already cached
	 * 
	 * @param context
	 *            Android Context
	 * @param pathOrUrl
	 *            URL to cache
	 * @param useAsUrl
	 *            whether to return a file URL instead of the file name
	 * @param baseUrl
	 *            prefix for the cached file name
	 * @param fixCommonErrors
	 *            whether the URL must pass the prefix check first
	 * @return the file URL or file name of the cached item, or null on failure
	 */
	String cacheValidatedUrl(Context context, String pathOrUrl, boolean useAsUrl, String baseUrl, boolean fixCommonErrors) {
		String resultUrl = null;
		if (pathOrUrl != null && !pathOrUrl.equals(NativeStrings.decode(""))) {
			if (fixCommonErrors && !AdUtils.startsWithAnyPrefix(adSource, pathOrUrl)) {
				adSource.getLogger().info(NativeStrings.decode(""),
						NativeStrings.decode("") + pathOrUrl);
				return null;
			}
			adSource.getLogger().info(NativeStrings.decode(""),
					NativeStrings.decode("")
					+ pathOrUrl);
			Uri uri = Uri.parse(pathOrUrl);
			String fileName = uri.getLastPathSegment();
			if (AdUtils.isNonEmpty(fileName) && AdUtils.isNonEmpty(baseUrl)) {
				fileName = baseUrl + fileName;
			}

			// Download the file unless it is already cached
			File file = getFileForKey(fileName, context, false);
			if (file == null || !file.exists()) {
				adSource.getLogger().info(NativeStrings.decode(""),					
						NativeStrings.decode("") + pathOrUrl + NativeStrings.decode(""));
				if (downloadTo(file, pathOrUrl)) {
					if (useAsUrl) {
						resultUrl = Uri.fromFile(file).toString();
					} else {
						resultUrl = fileName;
					}
				}
			} else {
				adSource.getLogger().info(NativeStrings.decode(""),
						NativeStrings.decode("") + pathOrUrl);
				if (useAsUrl) {
					resultUrl = Uri.fromFile(file).toString();
				} else {
					resultUrl = fileName;
				}
			}
		} else
			adSource.getLogger().info(NativeStrings.decode(""),
					NativeStrings.decode(""));
		return resultUrl;
	}

	/**
	 * Clears the whole cache when its size in megabytes exceeds the configured
	 * limit.
	 * 
	 * @param cacheDirSize
	 *            the current size of the cache's directory in bytes
	 * @param context
	 *            Android Context
	 */
	void enforceSizeLimit(long cacheDirSize, final Context context) {
		final long maxFileCount = getMaxFileCount();
		if (maxFileCount == -1)
			logger.info(NativeStrings.decode(""), NativeStrings.decode(""));
		else if (bytesToMb(cacheDirSize) > maxFileCount) {
			logger.info(NativeStrings.decode(""), NativeStrings.decode(""));
			clearAll(context);
			adSource.getTimer().increment(NativeStrings.decode(""));
		} else
			logger.info(NativeStrings.decode(""),
					NativeStrings.decode(""));
	}


	/**
	 * Find out if disk caching is enabled
	 * 
	 * @return if caching is enabled
	 */
	boolean isEnabled() {
		return adSource.getSetting(SettingsRegistry.boolSetting23);
	}

	/**
	 * check if the external storage is available
	 * 
	 * @param context
	 *            Android Context
	 * @return whether external storage can be used
	 */
	protected boolean isStorageAvailable(final Context context) {
		// if the external storage is mounted, we're good
		if (DeviceUtils.isMounted(NativeStrings.decode(""), context))
			return true;
		else if (DeviceUtils.isEmulated()
				&& !adSource
						.getSetting(SettingsRegistry.boolSetting53))
			return true;
		else {
			adSource.getLogger().error(NativeStrings.decode(""),
					NativeStrings.decode(""));
			return false;
		}
	}

	/**
	 * Write the data to the given file
	 * 
	 * @param baos
	 *            the data to cache
	 * @param cachedFile
	 *            the file in which to cache it
	 * @return whether the data was written
	 */
	boolean writeToFile(ByteArrayOutputStream baos, File cachedFile) {
		logger.info(NativeStrings.decode(""), NativeStrings.decode("")
				+ cachedFile.getName());
		boolean success = false;
		synchronized (lock) {
			// Save the cache output
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cachedFile);
				baos.writeTo(fos);
				success = true;
			} catch (final IOException ioerr) {
				logger.warn(NativeStrings.decode(""),
						NativeStrings.decode(""), ioerr);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (final Exception ex) {
					}
				}
			}
			return success;
		}
	}

	/**
	 * Delete a given file
	 * 
	 * @param file
	 *            the file to delete
	 */
	boolean deleteFile(final File file) {
		logger.info(NativeStrings.decode(""), NativeStrings.decode("") + file.getName()
				+ NativeStrings.decode(""));
		synchronized (lock) {
			try {
				return file.delete();
			} catch (final Exception ex) {
				logger.warn(NativeStrings.decode(""),
						NativeStrings.decode("")
						+ file.getName()
						+ NativeStrings.decode(""), ex);
				return false;
			}
		}
	}

	/**
	 * Download the content at the URL and save it to the given file.
	 * 
	 * @param targetFile
	 *            the file location of the item to cache
	 * @param urlStr
	 *            the URL of the data to cache
	 * @return whether the file was written
	 */
	boolean downloadTo(final File targetFile, final String urlStr) {
		if (targetFile == null) {
			logger.error(NativeStrings.decode(""), NativeStrings.decode("")
					+ urlStr + NativeStrings.decode(""));
			return false;
		}

		logger.info(NativeStrings.decode(""), NativeStrings.decode("")
				+ urlStr + NativeStrings.decode("")
				+ targetFile.getAbsoluteFile());

		String checkedUrlStr = urlStr;
		if (adSource.getSetting(SettingsRegistry.boolSetting51)) {
			if (!urlStr.contains(NativeStrings.decode(""))) {
				adSource.getLogger().error(NativeStrings.decode(""),		
						NativeStrings.decode(""));
				checkedUrlStr = urlStr.replace(NativeStrings.decode(""), NativeStrings.decode(""));
			}
		}

		boolean wroteFile = false;
		ByteArrayOutputStream baos = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			baos = new ByteArrayOutputStream();
			final URL url = new URL(checkedUrlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(adSource
					.getSetting(SettingsRegistry.intSetting05));
			connection.setReadTimeout(adSource
					.getSetting(SettingsRegistry.readTimeoutSetting));

			connection.setDefaultUseCaches(true);
			connection.setUseCaches(true);
			connection.setAllowUserInteraction(false);
			connection.setInstanceFollowRedirects(true);

			final int responseCode = connection.getResponseCode();
			if (responseCode >= HttpURLConnection.HTTP_OK
					&& responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
				is = connection.getInputStream();
				final byte[] buf = new byte[1024];
				int rd;
				while ((rd = is.read(buf, 0, buf.length)) >= 0) {
					try {
						baos.write(buf, 0, rd);
					} catch (final Exception ex) {
						try {
							baos.close();
						} catch (final Exception ignore) {
						}
						return false;
					}
				}
				if (writeToFile(baos, targetFile)) {
					wroteFile = true;
					logger.info(NativeStrings.decode(""), NativeStrings.decode("")
							+ targetFile);
				} else {
					logger.debug(NativeStrings.decode(""),
							NativeStrings.decode("")
							+ checkedUrlStr
							+ NativeStrings.decode("")
							+ targetFile.getAbsolutePath() + NativeStrings.decode(""));
				}
			}
		} catch (final IOException ioerr) {
			logger.warn(NativeStrings.decode(""),
					NativeStrings.decode("")
					+ checkedUrlStr
					+ NativeStrings.decode("")
					+ targetFile.getAbsolutePath() + NativeStrings.decode(""), ioerr);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final Exception ex) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (final Exception ex) {
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception ignore) {
				}
			}
		}
		return wroteFile;
	}

	public boolean hasCachedCopy(String item, Context c) {
		synchronized(lock) {
			return existsInCache(item, c, false);
		}
	}
}
