package app.ads;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * The engine's static helpers under the name most callers use: those of DelayUtil and AppUtils, plus the
 * string checks.
 */
class AdUtils extends DelayUtil {

    static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    static boolean isNonEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    static boolean isNonEmptyString(String s) {
        return !TextUtils.isEmpty(s);
    }

    static boolean isUsableString(String s) {
        return !TextUtils.isEmpty(s);
    }

    static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    static boolean isValid(String s) {
        return isValidString(s);
    }

    static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
