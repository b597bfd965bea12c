/*
 * Models one media resource read from a tree node. fromNode checks that the node text is a URL,
 * then fills width, height, bitrate, type and format from the node's attributes. It returns null
 * instead of throwing when the URL is invalid or any step fails. uri starts equal to originalUri
 * and only uri can change later. Bitrate serves as priority, and equality and hashing cover all
 * seven fields.
 */
package app.ads;

import android.net.Uri;
import android.webkit.URLUtil;

import app.delegate.NativeStrings;

public class ResourceRef implements PriorityItem {
    private int bitrate;
    private Uri uri;
    private Uri originalUri;
    private int height;
    private int width;
    private ResourceType type;
    private String format;

    private ResourceRef() {
    }

    /**
     * Matches case-insensitively against two decoded names; a blank or unmatched value falls back
     * to IMAGE, so the result is never null.
     */
    private static ResourceType parseType(String typeStr) {
        if (AdUtils.isNotBlank(typeStr)) {
            if (NativeStrings.decode("").equalsIgnoreCase(typeStr)) {
                return ResourceType.IMAGE;
            }
            if (NativeStrings.decode("").equalsIgnoreCase(typeStr)) {
                return ResourceType.HTML;
            }
        }
        return ResourceType.IMAGE;
    }

    public static ResourceRef fromNode(TreeNode node, SdkContext sdk) {
        // Null arguments are checked outside the try, so they throw rather than yielding null.
        if (node == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (sdk == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        try {
            String urlStr = node.getText();
            if (URLUtil.isValidUrl(urlStr)) {
                Uri uri = Uri.parse(urlStr);
                ResourceRef ref = new ResourceRef();
                // Both fields share one parsed value, so originalUri keeps the source URL even
                // after setUri replaces uri.
                ref.originalUri = uri;
                ref.uri = uri;

                String widthStr = (String) node.getAttributes().get(NativeStrings.decode(""));
                ref.width = AdUtils.parseIntOrZero(widthStr);

                String typeStr = (String) node.getAttributes().get(NativeStrings.decode(""));
                ref.type = parseType(typeStr);

                String heightStr = (String) node.getAttributes().get(NativeStrings.decode(""));
                ref.height = AdUtils.parseIntOrZero(heightStr);

                String bitrateStr = (String) node.getAttributes().get(NativeStrings.decode(""));
                ref.bitrate = AdUtils.parseIntOrZero(bitrateStr);

                String formatStr = (String) node.getAttributes().get(NativeStrings.decode(""));
                // A missing format attribute makes toLowerCase throw, and the catch below turns
                // that into a null result for the whole resource.
                ref.format = formatStr.toLowerCase();
                return ref;
            }

            // Reached only when the text is not a valid URL; the method logs and returns null.
            sdk.getLogger().debug(NativeStrings.decode(""), NativeStrings.decode(""));
        } catch (Throwable t) {
            sdk.getLogger().warn(NativeStrings.decode(""), NativeStrings.decode(""), t);
        }
        return null;
    }

    public boolean isHtml() {
        return this.type == ResourceType.HTML;
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getFormat() {
        return this.format;
    }

    /** Media files are ranked by bitrate. */
    @Override
    public int getPriority() {
        return this.bitrate;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        String a = NativeStrings.decode("");
        String b = NativeStrings.decode("");
        String c = NativeStrings.decode("");
        String d = NativeStrings.decode("");
        String e = NativeStrings.decode("");
        return a + this.originalUri + b + this.uri + c + this.type + d
                + this.format + "" + e + this.bitrate + NativeStrings.decode("") + this.height + NativeStrings.decode("") + this.width + "";
    }

    public Uri getOriginalUri() {
        return this.originalUri;
    }

    /**
     * Changes only uri; because equals and hashCode include uri, this also changes the hash code
     * of the instance.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Checks the three ints first, then both URIs null-safely, type by reference, and format
     * null-safely, using the same fields as hashCode.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else {
            if (!(o instanceof ResourceRef)) {
                return false;
            }
            ResourceRef otherRef = (ResourceRef) o;
            if (this.bitrate != otherRef.bitrate) {
                return false;
            }

            if (this.height != otherRef.height) {
                return false;
            }

            if (this.width != otherRef.width) {
                return false;
            }

            if (this.originalUri != null) {
                if (!this.originalUri.equals(otherRef.originalUri)) {
                    return false;
                }
            } else if (otherRef.originalUri != null) {
                return false;
            }

            if (this.uri != null) {
                if (!this.uri.equals(otherRef.uri)) {
                    return false;
                }
            } else if (otherRef.uri != null) {
                return false;
            }

            if (this.type != otherRef.type) {
                return false;
            }

            // The format check decides the result directly: with a non-null format, equality is
            // whether the formats match.
            if (this.format != null) {
                if (this.format.equals(otherRef.format)) {
                    return true;
                }

                return false;
            }

            if (otherRef.format != null) {
                return false;
            }

            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines fields with multiplier 31, counting null references as 0; for example, all-null
        // references with bitrate 1, height 0 and width 0 give 1, then 31, then 961.
        int result = this.originalUri != null ? this.originalUri.hashCode() : 0;
        result = 31 * result + (this.uri != null ? this.uri.hashCode() : 0);
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        result = 31 * result + (this.format != null ? this.format.hashCode() : 0);
        result = 31 * result + this.bitrate;
        result = 31 * result + this.height;
        result = 31 * result + this.width;
        return result;
    }
}
