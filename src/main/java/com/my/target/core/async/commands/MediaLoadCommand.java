/*
 * Fills a media item with its content in the background: a decoded bitmap for an image, or a local
 * file path for a video. The item passed to the constructor is the command's result, so the
 * listener receives that same object, filled in or left as it was. Both kinds look in the disk
 * cache first and download only on a miss. When a cache exists, the download is written into it.
 */
package com.my.target.core.async.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import decoder.StringDecoder;
import com.my.target.core.Logger;
import com.my.target.core.models.MediaData;
import com.my.target.core.utils.DiskCache2;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MediaLoadCommand extends AsyncCommand2<MediaData> {

	public MediaLoadCommand(MediaData data, Context context) {
		super(context);
		this.result = data;
	}

	@Override
	protected final void load() {
		// A result of any other type is left untouched.
		if ((this.result instanceof ImageData)) {
			ImageData data = (ImageData) this.result;
			Bitmap m = data.getData();
			DiskCache2 cache = DiskCache2.getInstance(this.appContext);
			// An image that already holds a bitmap is only logged and is not reloaded.
			if (m == null) {
				if (cache != null)
					m = cache.getBitmap(data.getUrl());
				else {
					Logger.log(new StringBuilder()
							.append(StringDecoder.decode(""))
							.append(data.getUrl()).toString());
				}
				// A cache hit returns early and leaves width and height as they were.
				if (m != null) {
					data.setData(m);
					return;
				}
				HttpURLConnection c = null;
				try {
					Logger.log(new StringBuilder()
							.append(StringDecoder.decode(""))
							.append(data.getUrl()).toString());
					c = openConnection4(data.getUrl());
					// Ten-second connect and read limits bound how long a stalled server can hold
					// the shared worker thread.
					c.setReadTimeout(10000);
					c.setConnectTimeout(10000);
					c.setInstanceFollowRedirects(true);
					c.setRequestProperty(
							StringDecoder.decode(""),
							StringDecoder.decode(""));
					c.connect();
					// Any other status leaves the image without a bitmap and logs nothing.
					if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream body = c.getInputStream();
						if (cache != null) {
							// With a cache the stream is written to a file and decoded from disk,
							// so the next load of the same URL is a hit; a failed write leaves the
							// bitmap null.
							File file = cache.putStream(body, data.getUrl());
							if (file != null)
								m = BitmapFactory.decodeFile(file
										.getAbsolutePath());
						} else {
							// Without a cache the bitmap is decoded straight from an 8192-byte
							// buffered stream.
							BufferedInputStream bin = new BufferedInputStream(
									body, 8192);
							m = BitmapFactory.decodeStream(bin);
							try {
								bin.close();
							} catch (IOException e) {
								Logger.log(e.getMessage());
							}
						}
						if (m != null) {
							data.setData(m);
							// Only a zero dimension is taken from the bitmap; for example, a 0x0
							// item with a 320x50 bitmap becomes 320x50, while a 300x0 item becomes
							// 300x50.
							if (data.getHeight() == 0)
								data.setHeight(m.getHeight());
							if (data.getWidth() == 0)
								data.setWidth(m.getWidth());
						}
					}
				} catch (Throwable e) {
					// Any failure, including a decode error, is only logged, and the item keeps
					// whatever it had.
					Logger.log(
							new StringBuilder()
									.append(StringDecoder
											.decode(""))
									.append(e.getMessage()).toString());
				} finally {
					// Disconnecting in finally releases the connection on success and on failure
					// alike.
					if (c != null)
						c.disconnect();
				}
			} else {
				Logger.log(new StringBuilder()
						.append(StringDecoder.decode(""))
						.append(data.getUrl()).toString());
			}
		} else if ((this.result instanceof VideoData)) {
			VideoData data = (VideoData) this.result;
			DiskCache2 cache = DiskCache2.getInstance(this.appContext);

			// Videos are handled only when a cache exists; without one nothing is downloaded and
			// the path stays unset.
			if (cache != null) {
				String filePath = cache.getFilePath(data.getUrl(),
						StringDecoder.decode(""));
				if (filePath != null) {
					data.setData(filePath);
					Logger.log(new StringBuilder()
							.append(StringDecoder.decode(""))
							.append(data.getUrl()).toString());
				} else {
					HttpURLConnection c = null;
					try {
						Logger.log(new StringBuilder()
								.append(StringDecoder.decode(""))
								.append(data.getUrl()).toString());
						c = openConnection4(data.getUrl());
						c.setReadTimeout(10000);
						c.setConnectTimeout(10000);
						c.setInstanceFollowRedirects(true);
						c.setRequestProperty(
								StringDecoder
										.decode(""),
								StringDecoder.decode(""));
						c.connect();
						if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream body = c.getInputStream();
							// The stream goes straight into a cache file and the item receives
							// that file's absolute path; a null file leaves the path unset.
							File file = cache.writeStream(body, data.getUrl());
							if (file != null) {
								data.setData(file.getAbsolutePath());
							}
						}
					} catch (Throwable e) {
						Logger.log(new StringBuilder()
								.append(StringDecoder
										.decode("")).append(e.getMessage())
								.toString());
					} finally {
						if (c != null)
							c.disconnect();
					}
				}
			} else {
				Logger.log(new StringBuilder()
						.append(StringDecoder.decode(""))
						.append(data.getUrl()).toString());
			}
		}
	}

	/**
	 * The cast holds for http and https URLs; any other scheme throws here, and the callers' catch
	 * blocks log it.
	 */
	private static HttpURLConnection openConnection4(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
