/*
 * Describes an ad slot by width, height and label, with fixed presets and a parser that turns text
 * into a size. The constructor validates every instance, so any size built here, including one
 * from fromString, has dimensions of -1 or 0 to 9999 and a non-null label of at most nine
 * characters.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Locale;

public class AdSize {

    public static final AdSize BANNER = new AdSize(-1, 50, NativeStrings.decode(""));

    public static final AdSize LARGE_BANNER = new AdSize(-1, 75, NativeStrings.decode(""));

    public static final AdSize FLUID = new AdSize(-1, -1, NativeStrings.decode(""));

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, NativeStrings.decode(""));

    /**
     * ADAPTIVE goes through the label-only constructor, so its width and height are both 0, unlike
     * the -1 used by the other presets.
     */
    public static final AdSize ADAPTIVE = new AdSize(NativeStrings.decode(""));

    private final int width;

    private final int height;

    private final String label;

    AdSize(int width, int height, String label) {
        // -1 is the only negative value accepted for a dimension; -2, for example, throws here.
        if (width < 0 && width != -1) {
            throw new IllegalArgumentException(NativeStrings.decode("") + width);
        } else if (width > 9999) {
            throw new IllegalArgumentException(NativeStrings.decode("") + width);
        } else if (height < 0 && height != -1) {
            throw new IllegalArgumentException(NativeStrings.decode("") + height);
        } else if (height > 9999) {
            throw new IllegalArgumentException(NativeStrings.decode("") + height);
        } else if (label == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        } else if (label.length() > 9) {
            throw new IllegalArgumentException(NativeStrings.decode("") + label);
        } else {
            this.width = width;
            this.height = height;
            this.label = label;
        }
    }

    public AdSize(String label) {
        this(0, 0, label);
    }

    /**
     * A keyword matched case-insensitively maps to -1, a numeric string to its value, and any
     * other text to 0. Negative or over-large numbers pass through here and are rejected later by
     * the constructor.
     */
    private static int parseDimension(String dimensionStr) {
        if (NativeStrings.decode("").equalsIgnoreCase(dimensionStr)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(dimensionStr);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static AdSize fromString(String sizeStr) {
        // Null or empty input returns null rather than throwing.
        if (sizeStr != null && sizeStr.length() >= 1) {
            // Preset names are compared in lowercase, so input differs from a preset only by case
            // still matches it; the split below uses the original string.
            String langProp = sizeStr.toLowerCase(Locale.ENGLISH);
            if (langProp.equals(NativeStrings.decode(""))) {
                return BANNER;
            } else if (!langProp.equals(NativeStrings.decode("")) && !langProp.equals(NativeStrings.decode(""))) {
                if (langProp.equals(NativeStrings.decode(""))) {
                    return MEDIUM_RECTANGLE;
                } else if (langProp.equals(NativeStrings.decode(""))) {
                    return LARGE_BANNER;
                } else {
                    String[] adSizeParts = sizeStr.split(NativeStrings.decode(""));
                    // If the separator splits the text into exactly two parts, such as 320 and 50,
                    // the result is 320 by 50 with the whole input as its label; any other split
                    // count gives 0 by 0.
                    if (adSizeParts.length == 2) {
                        int adSizeWidth = parseDimension(adSizeParts[0]);
                        int adSizeHeight = parseDimension(adSizeParts[1]);
                        return new AdSize(adSizeWidth, adSizeHeight, sizeStr);
                    } else {
                        return new AdSize(0, 0, sizeStr);
                    }
                }
            } else {
                return FLUID;
            }
        } else {
            return null;
        }
    }

    public String getLabel() {
        // The stored label keeps its original case; only this getter and toString return it in
        // uppercase.
        return this.label.toUpperCase(Locale.ENGLISH);
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return this.getLabel();
    }

    public int getWidth() {
        return this.width;
    }
}
