/*
 * Finds a URL in a TreeNode by reading up to three named children in a fixed order. It keeps
 * either a parsed Uri or, when the text is not a valid URL, the raw string, and records in source
 * which lookup supplied it. resolve() fills the instance passed in or a new one, and on any
 * exception it logs a warning and returns null.
 */
package app.ads;

import android.net.Uri;
import android.webkit.URLUtil;

import app.delegate.NativeStrings;

public class ResolvedUrl {

    private String rawUrl;
    private Uri uri;
    private UrlSource source;

    private ResolvedUrl() {
    }

    static ResolvedUrl resolve(TreeNode redNode, ResolvedUrl currentInfo,
                               Tracker tracker) {
        // A null node or tracker throws IllegalArgumentException before the try block instead of
        // producing a null result.
        if (redNode == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        try {
            ResolvedUrl info = currentInfo;
            if (info == null) {
                info = new ResolvedUrl();
            }
            String url;
            // An instance that already holds a Uri or a non-empty raw URL is returned unchanged,
            // so calling again with it keeps the first result.
            if (info.uri == null) {
                if (AdUtils.isEmpty(info.rawUrl)) {
                    url = findValue(redNode, NativeStrings.decode(""));
                    // The first value counts only if it is a valid URL. Otherwise it is discarded,
                    // not saved as rawUrl, and the second lookup runs.
                    if (URLUtil.isValidUrl(url)) {
                        info.uri = Uri.parse(url);
                        info.source = UrlSource.PRIMARY;
                        return info;
                    }
                    url = findValue(redNode, NativeStrings.decode(""));
                    // A non-empty second value is final even when it is invalid. It is kept as
                    // rawUrl with source SECONDARY, and the third lookup never runs.
                    if (AdUtils.isNonEmpty(url)) {
                        info.source = UrlSource.SECONDARY;
                        if (URLUtil.isValidUrl(url)) {
                            info.uri = Uri.parse(url);
                            return info;
                        }
                        info.rawUrl = url;
                        return info;
                    } else {
                        url = findValue(redNode, NativeStrings.decode(""));
                        if (AdUtils.isNonEmpty(url)) {
                            info.source = UrlSource.TERTIARY;
                            if (URLUtil.isValidUrl(url)) {
                                info.uri = Uri.parse(url);
                                return info;
                            }
                            info.rawUrl = url;
                        }
                    }
                }
            }
            // Reached when all lookups are empty, which leaves every field as it was, or when only
            // the third value was invalid, which sets rawUrl but leaves uri null.
            return info;
        } catch (Throwable t) {
            // Any exception inside the try, including one from findChildByName, is logged and
            // mapped to null, so callers must null-check.
            tracker.getLogger().warn(NativeStrings.decode(""),
                    NativeStrings.decode(""), t);
            return null;
        }
    }

    private static String findValue(TreeNode node, String name) {
        TreeNode child = node.findChildByName(name);
        return child != null ? child.getText() : null;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolvedUrl)) {
            return false;
        }
        ResolvedUrl other = (ResolvedUrl) obj;
        if (source != other.source) {
            return false;
        }
        if (uri != null) {
            if (!uri.equals(other.uri)) {
                return false;
            }
        } else if (other.uri != null) {
            return false;
        }
        return rawUrl != null ? rawUrl.equals(other.rawUrl) : other.rawUrl == null;
    }

    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (rawUrl != null ? rawUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + source +
                NativeStrings.decode("") + uri + NativeStrings.decode("") + rawUrl + "";
    }

    public UrlSource getSource() {
        return source;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }
}
