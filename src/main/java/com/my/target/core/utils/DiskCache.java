/*
 * Stores string values as files in one subfolder of the app cache directory, one file per key,
 * named by a fixed prefix plus Md5Utils.md5 of the key. getInstance builds a single instance
 * lazily and returns null if either folder is unavailable. put and get both first call
 * evictExpired with the caller's timeout, which deletes prefixed files older than that timeout,
 * but only when the folder's own modification time is older too; it then stamps the folder, so a
 * sweep runs at most once per timeout. Failures are logged and reported as false or null instead
 * of thrown.
 */
package com.my.target.core.utils;

import android.content.Context;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class DiskCache {

    /**
     * Instance of DiskCache, singleton.
     */
    private static DiskCache instance;

    /**
     * Root folder of the cache.
     */
    private File directory;

    /**
     * Instantiates disk cache.
     *
     * @param directory - cache root folder
     */
    private DiskCache(final File directory) {
        this.directory = directory;
    }

    /**
     * Filename filter to select files, satisfying the conditions.
     */
    private static final FilenameFilter fileFilter = new FilenameFilter() {
        @Override
        public final boolean accept(final File dir, final String filename) {
            // Only files starting with the same prefix that getFile gives every cache file are
            // eviction candidates, so other files in the folder are kept.
            return filename.startsWith(NativeStrings.decode(""));
        }
    };

    /**
     * Returns instance of DiskCache, constructing it if necessary.
     *
     * @param context - application context
     */
    public static DiskCache getInstance(final Context context) {
        // Once an instance exists the context argument is not used again.
        if (instance != null) {
            return instance;
        }
        File cacheDir = context.getCacheDir();
        //getCacheDir() may return null
        if (cacheDir == null) {
            // No instance is stored on failure, so a later call tries again.
            return null;
        }
        // Starts true so an existing folder passes; the mkdir result only matters when the folder
        // was missing, and the same flag is reused for the subfolder.
        boolean isCacheDirectoryAvailable = true;
        if (!cacheDir.exists()) {
            isCacheDirectoryAvailable = cacheDir.mkdir();
        }
        if (!isCacheDirectoryAvailable) {
            Logger.error(NativeStrings.decode(""));
            return null;
        }
        File instanceCacheDir = new File(cacheDir, NativeStrings.decode(""));
        if (!instanceCacheDir.exists()) {
            isCacheDirectoryAvailable = instanceCacheDir.mkdir();
        }
        if (!isCacheDirectoryAvailable) {
            Logger.error(NativeStrings.decode(""));
            return null;
        }
        // Assigned only after both folders exist, so a failed attempt leaves instance null.
        instance = new DiskCache(instanceCacheDir);
        return instance;
    }

    /**
     * Deletes cache files older than the timeout; runs only if the folder itself
     * was not touched within the timeout.
     */
    private synchronized void evictExpired(final long timeoutMillis) {
        // Captured once so the folder age and every file age are measured against the same moment.
        final long now = System.currentTimeMillis();
        try {
            final long dirLastModified = now - directory.lastModified();
            // Example with a 60000 ms timeout: a folder stamped 90 s ago triggers a sweep that
            // deletes a file written 70 s ago and keeps one written 30 s ago; a folder stamped 30
            // s ago skips the sweep entirely.
            if (dirLastModified > timeoutMillis) {
                final File[] listFiles = directory.listFiles(fileFilter);
                for (File file : listFiles) {
                    if (file.isFile()) {
                        final long fileLastModified = now - file.lastModified();
                        if (fileLastModified > timeoutMillis) {
                            Logger.info(NativeStrings.decode("") + file.getPath());
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                        }
                    }
                }
                //noinspection ResultOfMethodCallIgnored
                directory.setLastModified(now);
            }
        } catch (final Exception e) {
            Logger.error(NativeStrings.decode("") + e);
        }
    }

    /**
     * Put string value into cache.
     *
     * @param key     key of the cache file
     * @param value   content of the cache file
     * @param timeout calculated timeout of the cache
     */
    public synchronized boolean put(final String key,
                                    final String value,
                                    final long timeout) {
        // The sweep runs before the write, so the file written here is never removed by this call.
        evictExpired(timeout);
        if (!(directory.isDirectory() && directory.canWrite())) {
            Logger.error(NativeStrings.decode(""));
            return false;
        }
        OutputStreamWriter streamWriter = null;
        try {
            // A key always maps to one file path, and FileOutputStream truncates it, so put
            // replaces the previous value.
            final File file = getFile(key);
            streamWriter = new OutputStreamWriter(
                    new FileOutputStream(file),
                    Charset.forName(NativeStrings.decode("")).newEncoder()
            );
            streamWriter.write(value);
            // Stamps the file with the write time so evictExpired measures its age from this put;
            // if stamping fails, it is only logged.
            if (!file.setLastModified(System.currentTimeMillis())) {
                Logger.info(NativeStrings.decode("") + key);
            }

            Logger.info(NativeStrings.decode("") + key + NativeStrings.decode("") + value.length());

            return true;
        } catch (Exception e) {
            Logger.error(NativeStrings.decode("") + e);
        } finally {
            if (streamWriter != null) {
                try {
                    streamWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * Returns cache entry with given key.
     *
     * @param key     unique identifier of the cache entry
     * @param timeout calculated timeout of the cache
     * @return loaded string or null, if no cache file exists
     */
    public synchronized String get(final String key, final long timeout) {
        // get does not check the file's own age, so an old entry is still returned when the
        // folder-level sweep does not run.
        evictExpired(timeout);
        FileInputStream inputStream = null;
        String result = null;
        try {
            final File file = getFile(key);
            if (!file.exists()) {
                // A missing entry returns null without logging an error.
                return null;
            }
            Logger.info(NativeStrings.decode("") + file.getPath());
            inputStream = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            InputStreamReader streamReader = new InputStreamReader(inputStream, NativeStrings.decode(""));
            BufferedReader reader = new BufferedReader(streamReader);

            // Reads in 1024-character chunks until read returns -1, copying only the filled part
            // of the buffer each time.
            char[] buffer = new char[1024];

            int lenght;
            while ((lenght = reader.read(buffer)) != -1) {
                String str = new String(buffer, 0, lenght);
                sb.append(str);
            }

            // An empty file yields null, the same as a missing one.
            if (sb.length() == 0) {
                Logger.info(NativeStrings.decode(""));
            } else {
                result = sb.toString();
            }
        } catch (final Exception e) {
            // result is assigned only after a full read, so a failed read returns null rather than
            // partial text.
            Logger.error(NativeStrings.decode("") + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    private File getFile(String key) {
        // The prefix is the one fileFilter checks, which makes the file eligible for eviction.
        String localName = NativeStrings.decode("") + Md5Utils.md5(key);
        return new File(directory.getAbsolutePath() + File.separator + localName);
    }

}
