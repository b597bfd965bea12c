/*
 * Parses a tracking point from a tree node into a playback time in seconds or a viewed percentage,
 * then tells whether playback has reached it. The node text becomes the source and two attributes
 * become name and label. A third attribute may override the percentage or set a time. Once both
 * arguments are non-null, parse returns null rather than throwing.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.concurrent.TimeUnit;

public class TimeOffset {
  private String source;
  private String name;
  private String label;
  /**
   * -1 means no time was set; isReached ignores negative values.
   */
  private long seconds = -1L;
  /**
   * Viewed percentage that triggers the point; -1 means none.
   */
  private int count = (-1);

  private TimeOffset() {
  }

  /**
   * Maps five fixed keywords, compared case-insensitively, to 0, 25, 50, 75 or 95; any other
   * input, including null, gives -1.
   */
  private static int parseProgressPercent(String input) {
    if (NativeStrings.decode("").equalsIgnoreCase(input))
      return 0;
    if (NativeStrings.decode("").equalsIgnoreCase(input))
      return 25;
    if (NativeStrings.decode("").equalsIgnoreCase(input))
      return 50;
    if (NativeStrings.decode("")
        .equalsIgnoreCase(input))
      return 75;
    if (NativeStrings.decode("").equalsIgnoreCase(input))
      return 95;
    return -1;
  }

  public static TimeOffset parse(TreeNode groupNode, Tracker sdk) {
    if (groupNode == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }

    if (sdk == null) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }

    try {

      String source = groupNode.getText();

      // Empty text means there is no source, so a warning is logged and null is returned.
      if (AdUtils.isNotEmpty(source)) {
        TimeOffset point = new TimeOffset();
        point.source = source;
        point.name = (String) groupNode.getAttributes().get(NativeStrings.decode(""));
        point.label = (String) groupNode.getAttributes().get(NativeStrings.decode(""));
        // The label sets a default percentage that the format attribute below may replace.
        point.count = parseProgressPercent(point.getLabel());

        String formatTag = (String) groupNode.getAttributes().get(NativeStrings.decode(""));
        if (AdUtils.isNotEmpty(formatTag)) {
          formatTag = formatTag.trim();
          // Determine time format attribute
          if (formatTag.contains(NativeStrings.decode(""))) {
            // Drops the final character and parses the rest as the percent, so 40 followed by one
            // marker character gives count 40.
            String percentValue = formatTag.substring(0, formatTag.length() - 1);
            int percent = DelayUtil.parseIntOrZero(percentValue);
            point.count = percent;
          } else if (formatTag.contains(NativeStrings.decode(""))) {
            // split into hours, minutes and seconds, read from the end
            String[] format = formatTag.split(NativeStrings.decode(""));
            // Fields are read from the end: the last is seconds, the one before it minutes, and
            // the one before that hours. Earlier fields and non-integer fields add nothing.
            // Example: fields 1, 2, 3 give 3600 + 120 + 3 = 3723 seconds.
            int valueCount = format.length;
            if (valueCount > 0) {
              int lastIncrementIndex = valueCount - 1;
              int index = valueCount - 1;
              long time = 0L;

              while (index >= 0) {
                String field = format[index];
                if (DelayUtil.isInteger(field)) {
                  int fieldValue = Integer.parseInt(field);
                  long fieldSeconds = 0L;
                  if (index == lastIncrementIndex) {
                    fieldSeconds = fieldValue;
                  } else if (index == valueCount - 2) {
                    fieldSeconds = TimeUnit.MINUTES.toSeconds(fieldValue);
                  } else if (index == valueCount - 3) {
                    fieldSeconds = TimeUnit.HOURS.toSeconds(fieldValue);
                  }

                  time += fieldSeconds;
                }

                index--;
              }

              point.seconds = time;
              // A time format clears any percentage taken from the label, so only the time
              // triggers the point.
              point.count = -1;
            }

          } else {
            sdk.getLogger().warn(NativeStrings.decode(""),
                NativeStrings.decode("")
                    + formatTag);
          }

        }


        return point;
      } else {
        sdk.getLogger().warn(NativeStrings.decode(""),
            NativeStrings.decode(""));
      }
    } catch (Throwable t) {
      // Any failure while reading attributes or numbers is logged and yields null.
      sdk.getLogger().error(NativeStrings.decode(""),
          NativeStrings.decode(""), t);
    }

    return null;
  }

  public String getSource() {
    return source;
  }

  /**
   * Note: the result of this method from two different objects will be different if their labels
   * are different.
   */
  @Override
  public boolean equals(Object other) {
    boolean equal;

    if (this == other) {
      equal = true;
    } else if (!(other instanceof TimeOffset)) {
      equal = false;
    } else {
      TimeOffset that = (TimeOffset) other;
      if (seconds != that.seconds)
        return false;
      if (count != that.count)
        return false;
      if (name != null) {
        if (!name.equals(that.name))
          return false;
      } else if (that.name != null)
        return false;
      if (label != null) {
        if (!label.equals(that.label))
          return false;
      } else if (that.label != null)
        return false;
      // source is dereferenced directly; parse only builds points with a non-empty source.
      if (!source.equals(that.source))
        return false;
      equal = true;
    }

    return equal;
  }

  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (label != null ? label.hashCode() : 0);
    result = 31 * result + source.hashCode();
    // Folds the 64-bit seconds into an int by XOR of its high and low halves, using the same
    // fields as equals.
    result = 31 * result + (int) (seconds ^ (seconds >>> 32));
    result = 31 * result + count;
    return result;
  }

  @Override
  public String toString() {
    return NativeStrings.decode("")
        + name + "" + NativeStrings.decode("") + label + "" + NativeStrings.decode("") + source +
        "" + NativeStrings.decode("") + seconds + NativeStrings.decode("") + count + "";
  }

  public String getLabel() {
    return label;
  }

  public boolean isReached(long currentTimeSeconds, int percentViewed) {
    // Each trigger counts only when set, and either one reaching its threshold is enough. Example:
    // seconds 30 and count -1 give true for (30, 0) and false for (29, 100).
    boolean secondsReached = seconds >= 0 && currentTimeSeconds >= seconds;
    boolean percentReached = count >= 0 && percentViewed >= count;

    return (secondsReached || percentReached);
  }
}
