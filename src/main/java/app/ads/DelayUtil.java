/*
 * Static helpers, added on top of AppUtils, for unit conversion, integer parsing, hashing, URL and
 * query building, bitmap downsampling, Activity lookup and listener dispatch. Several build on one
 * another: toMillisLong combines secondsToMillis and roundToLong, parseIntOrZero goes through
 * parseIntOrDefault and isInteger, and replaceUrlPlaceholder uses urlEncode. hashString and
 * hashWithSettings both end in hashWithAlgorithm, which formats the digest with bytesToHex. The
 * only shared state is the two char tables, filled once at class load.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import app.delegate.NativeStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public class DelayUtil extends AppUtils {
    /**
     * bytesToHex indexes this table by a 4-bit value from 0 to 15, so it needs at least 16
     * entries.
     */
    private static final char[] hexDigits = NativeStrings.decode("").toCharArray();
    private static final char[] charTable = NativeStrings.decode("").toCharArray();

    /**
     * 1.5f becomes 1500f, then 1500; 0.0015f becomes 1.5f, which rounds to 2.
     */
    public static long toMillisLong(float value) {
        return roundToLong(secondsToMillis(value));
    }

    /**
     * Only strings that the inherited isValidString accepts are encoded; anything else yields a
     * decoded fallback string. A missing charset surfaces as an unchecked exception.
     */
    public static String urlEncode(String value) {
        if (isValidString(value)) {
            try {
                return URLEncoder.encode(value, NativeStrings.decode(""));
            } catch (UnsupportedEncodingException e) {
                throw new UnsupportedOperationException(e);
            }
        } else {
            return NativeStrings.decode("");
        }
    }

    /**
     * Math.round(float) returns an int that is then widened, so the result is clamped to the int
     * range.
     */
    public static long roundToLong(float value) {
        return Math.round(value);
    }

    /**
     * A prefix length of -1 fails the prefixLength > 0 check in hashWithAlgorithm, so the full hex
     * digest is returned.
     */
    public static String hashString(String e) {
        String algorithm = NativeStrings.decode("");

        return hashWithAlgorithm(e, -1, algorithm);
    }

    /**
     * Accepts an optional leading sign followed by digits: "-12" and "+7" pass, while "", "+" and
     * "1.5" fail.
     */
    public static boolean isInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        char firstChar = value.charAt(0);
        int startIndex =
                (firstChar == '-') ||
                        (firstChar == '+') ? 1 : 0;
        int length = value.length();
        // A lone sign has nothing after it, so the loop would find no non-digit and accept it
        // without this check.
        if ((startIndex == 1) && (length == 1)) {
            return false;
        }

        for (int i = startIndex; i < length; i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns 0 for anything isInteger rejects.
     */
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * 1500 gives 1.5.
     */
    public static double millisToSeconds(long value) {
        return value / 1000.0D;
    }

    public static float secondsToMillis(float value) {
        return value * 1000.0F;
    }

    /**
     * Returns the configuration's orientation value, or 0 when the context, its resources or its
     * configuration is null.
     */
    public static int readMetaFlag(Context context) {
        int value = 0;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                if (configuration != null) {
                    value = configuration.orientation;
                }
            }
        }

        return value;
    }

    /**
     * isInteger checks only characters, not magnitude, so "99999999999" passes it and
     * Integer.parseInt then throws NumberFormatException.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        return isInteger(value) ? Integer.parseInt(value) : defaultValue;
    }

    // Walks up the view hierarchy until a view's context is an Activity
    public static Activity findActivity(View view, Tracker tracker) {
        View tmp = view;
        if (tmp == null) {
            return null;
        }

        // Caps the walk at 1000 levels, so even a malformed parent chain cannot loop forever.
        int counter = 0;
        while (counter < 1000) {
            counter++;
            try {
                Context context = tmp.getContext();
                if ((context instanceof Activity)) {
                    return (Activity) context;
                }

                // Reaching a parent that is not a View, such as the root of the hierarchy, ends
                // the search with null.
                ViewParent parentView = tmp.getParent();
                if ((parentView instanceof View)) {
                    tmp = (View) parentView;
                } else {
                    return null;
                }
            } catch (Throwable t) {
                // Any failure during the walk is logged and reported as null instead of being
                // thrown.
                tracker.getLogger().warn(
                        NativeStrings.decode(""),
                        NativeStrings.decode(""),
                        t);
                return null;
            }

        }
        return null;
    }

    /**
     * @param imagePath The complete path of the image
     * @param algorithm The largest allowed width or height; bigger images are subsampled by a power of two
     * @return The scaled version of the image stored at the given path. Or null if an image cannot be generated
     */
    public static Bitmap decodeSampledBitmap(File imagePath, final int algorithm) {
        // Both streams start out null so that the finally block can refer to them on every path.
        FileInputStream inputStream1 = null;
        FileInputStream inputStream2 = null;

        try {
            // Read only the bounds to work out the scaling
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // Set to decode metadata only

            inputStream1 = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(inputStream1, null, options); // Read image metadata
            inputStream1.close();

            // Set up our scales, based on acceptable scaled ranges from the image metadata.
            int inSampleSize = 1;
            if (options.outHeight > algorithm || options.outWidth > algorithm) {
                final int halfHeight = options.outHeight;
                final int halfWidth = options.outWidth;
                final int finalAlgorithm = algorithm;
                // The sample size is the smallest power of two that brings the longer side down to
                // the limit. Example: a limit of 1000 for a 3000x2000 image gives
                // log(1/3)/log(0.5) ≈ 1.585, which rounds up to 2, so the size is 4 and the image
                // decodes at 750x500.
                int power = (int) Math.pow(2, (int) Math.ceil(Math.log(finalAlgorithm / (double) Math.max(halfHeight, halfWidth)) / Math.log(0.5)));
                inSampleSize = power;
            }

            // Generate a bitmap using the scales and return
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            inputStream2 = new FileInputStream(imagePath);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, options);
            inputStream2.close();

            return bitmap;
        } catch (Exception e) {
        } finally {
            try {
                inputStream1.close();
                inputStream2.close();
            } catch (Exception e) {
                // ignored
            }
        }

        return null;
    }

    public static String lastFourChars(String value) {
        // Exactly four characters also gives the fallback; "abcdefg" gives "defg".
        return (value == null) || (value.length() <= 4) ? NativeStrings.decode("") : value.substring
                (value.length() - 4);
    }

    /**
     * Prefix length and algorithm both come from the settings registry, so the truncation and
     * digest type can be changed without code changes.
     */
    public static String hashWithSettings(String e, RatingManager settings) {
        Integer prefixLength = settings.get(SettingsRegistry.intSetting04);
        String algorithm = settings.get(SettingsRegistry.stringSetting11);

        return hashWithAlgorithm(e, prefixLength, algorithm);
    }

    private static String hashWithAlgorithm(String e, Integer prefixLength, String algorithm) {
        // Order matters: a null algorithm throws even for empty input, and an empty input returns
        // the fallback before the algorithm is looked up. An empty algorithm, or one equal to a
        // decoded name, returns the input unhashed.
        if (algorithm == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if ((e == null) || (e.length() < 1)) {
            return NativeStrings.decode("");
        } else if (algorithm.length() < 1) {
            return e;
        } else if (NativeStrings
                .decode("")
                .equals(algorithm)) {
            return e;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(e.getBytes(NativeStrings.decode("")));
                // The digest becomes two hex characters per byte through bytesToHex.
                String hash = bytesToHex(messageDigest.digest());

                if ((hash != null) && (prefixLength > 0)) {
                    // Keeps only a leading prefix: a 32-byte digest gives 64 characters, and a
                    // prefix length of 16 keeps the first 16; lengths above 64 keep all of them.
                    hash = hash.substring(0, Math.min(prefixLength, hash.length()));
                }

                return hash;
            } catch (NoSuchAlgorithmException err) {
                // Both checked failures are rethrown as RuntimeException, so callers need no
                // throws clause.
                throw new RuntimeException(NativeStrings.decode("") + algorithm +
                        NativeStrings.decode(""), err);
            } catch (UnsupportedEncodingException err) {
                throw new RuntimeException(NativeStrings.decode(""), err);
            }
        }
    }

    public static String replaceUrlPlaceholder(String url, String template) {
        // A null url is replaced before encoding. String.replace then substitutes every occurrence
        // of the decoded token in the template.
        if (url == null) {
            url = NativeStrings.decode("");
        }

        String urlEncoded = urlEncode(url);
        return template.replace(NativeStrings.decode(""), urlEncoded);
    }

    static String buildQueryString(Map params) {
        // Entries are joined as key=value in the map's iteration order, with a decoded separator
        // only between entries. Keys and values are appended with toString and are not URL-encoded
        // here.
        if ((params == null) || (params.isEmpty())) {
            return NativeStrings.decode("");
        } else {
            StringBuilder querystring = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry param = (Map.Entry) iterator.next();
                if (querystring.length() > 0) {
                    querystring.append(NativeStrings.decode(""));
                }

                querystring.append(param.getKey());
                querystring.append('=');
                querystring.append(param.getValue());
            }

            String result = querystring.toString();
            return result;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else {
            char[] digits = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask keeps only the high nibble of the sign-extended byte: 0xAB gives
                // hexDigits[10] and then hexDigits[11].
                digits[(2 * i)] = hexDigits[(
                        (bytes[i] & 0xF0) >>> 4)];
                digits[(2 * i + 1)] = hexDigits[(bytes[i] & 0xF)];
            }

            return new String(digits);
        }
    }

    /**
     * A null listener is ignored. A ResultListener receives both the ad listener and the state
     * through onResult; any other listener gets only the state through onProgress. Anything the
     * listener throws is logged through the tracker, so it never reaches the caller.
     */
    public static void renderSafely(PlaybackListener playbackListener, AdListener3 adListener,
                                    int renderedState, Tracker tracker) {

        if (playbackListener == null) {
            return;
        }

        try {
            if (playbackListener instanceof ResultListener) {
                ((ResultListener) playbackListener).onResult(adListener, renderedState);
            } else {
                playbackListener.onProgress(renderedState);
            }
        } catch (Throwable e) {
            tracker.getLogger()
                    .warn(NativeStrings.decode(""),
                            NativeStrings.decode(""),
                            e);
        }
    }

    public static boolean hasFlag(int flags, int flag) {
        // True if any bit is shared: flags 0b0110 with flag 0b0100 gives true, and with flag
        // 0b1001 gives false.
        return (flags & flag) != 0;
    }

    public static boolean startsWithAnyPrefix(Tracker tracker, String s) {
        // The tracker must actually be a RatingManager, since the prefix list is read from its
        // settings. The list is split on a decoded separator and the first matching prefix returns
        // true.
        RatingManager settings = (RatingManager) tracker;
        String whitelisPrefixes = settings.get(SettingsRegistry.stringSetting14);
        String[] prefixes = whitelisPrefixes.split(NativeStrings.decode(""));

        for (String prefix : prefixes) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }

        return false;
    }
}
