package com.applovin.impl.a;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.applovin.impl.sdk.aa;
import com.applovin.impl.sdk.eb;
import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class o {
    private int c;
    private Uri d;
    private List<String> b = Collections.EMPTY_LIST;
    private final Map<String, Set<l>> f = new HashMap<>();
    private List<r> a = Collections.EMPTY_LIST;
    private final Set<l> e = new HashSet<>();

    private o() {
    }

    private o(g source) {
        b = source.g();
    }

    /**
     * Converts a three-part time value (hours, minutes, seconds) into seconds; returns 0 if it can't be read.
     */
    private static int a(String durationString, AppLovinSdk sdk) {
        try {
            List<String> tokens = aa.a(durationString, NativeStrings.decode(""));
            if (tokens.size() == 3) {
                int hours = fy.e(tokens.get(0));
                int minutes = fy.e(tokens.get(1));
                int seconds = fy.e(tokens.get(2));

                return (int) (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
            }
        } catch (Throwable th) {
            sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode("") + durationString + NativeStrings.decode(""));
        }

        return 0;
    }

    /**
     * Reads data from the given node. Pass in a non-null {@code o} object to merge data into the existing object.
     */
    public static o a(final ga node,
                      o target,
                      g source,
                      AppLovinSdk sdk) {
        if (node == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (source == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (sdk == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        try {
            if (target == null) {
                target = new o(source);
            }

            // Only set the duration if it isn't known yet
            if (target.c == 0) {
                ga durationNode = node.b(NativeStrings.decode(""));
                if (durationNode != null) {
                    int duration = a(durationNode.c(), sdk);
                    if (duration > 0) {
                        target.c = duration;
                    }
                }
            }

            // Parse media files
            ga filesNode = node.b(NativeStrings.decode(""));
            if (filesNode != null) {
                List<r> mediaFiles = a(filesNode, sdk);
                if (mediaFiles != null && mediaFiles.size() > 0) {
                    if (target.a != null) {
                        mediaFiles.addAll(target.a);
                    }

                    target.a = mediaFiles;
                }
            }

            // Parse the URI if not set yet
            ga linkNode = node.b(NativeStrings.decode(""));
            if (linkNode != null) {
                if (target.d == null) {
                    ga uriNode = linkNode.b(NativeStrings.decode(""));
                    if (uriNode != null) {
                        String uriString = uriNode.c();
                        if (fy.isValidString(uriString)) {
                            target.d = Uri.parse(uriString);
                        }
                    }
                }

                // Collect events from the matching child nodes
                n.a(linkNode.a(NativeStrings.decode("")), target.e, source, sdk);
            }

            // Collect the remaining events of the node
            n.a(node, target.f, source, sdk);

            return target;
        } catch (Throwable thr) {
            sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode(""), thr);
        }

        return null;
    }

    /**
     * Parses the child nodes of the given node into media files, skipping unsupported ones.
     */
    private static List<r> a(final ga filesNode, AppLovinSdk sdk) {
        final List<ga> nodes = filesNode.a(NativeStrings.decode(""));
        final List<r> mediaFiles = new ArrayList<>(nodes.size());

        final eb settings = new eb(sdk);

        // Used to check the MIME type of a given media file
        final List<String> blockedMimeTypes = aa.a(settings.aa());

        // Used to check the extension of a given media file
        final List<String> blockedExtensions = aa.a(settings.ab());

        for (final ga node : nodes) {
            final r mediaFile = r.a(node, sdk);

            if (mediaFile == null) continue;

            try {
                final String mimeType = mediaFile.d();

                if (!fy.isValidString(mimeType) || blockedMimeTypes.contains(mimeType)) {
                    if (!settings.ac()) {
                        sdk.getLogger().w(NativeStrings.decode(""), NativeStrings.decode("") + mediaFile);
                        continue;
                    }

                    // Now check the extension
                    final String extension = MimeTypeMap.getFileExtensionFromUrl(mediaFile.b().toString());

                    if (!fy.isValidString(extension) || blockedExtensions.contains(extension)) {
                        sdk.getLogger().w(NativeStrings.decode(""), NativeStrings.decode("") + mediaFile);
                        continue;
                    }
                }

                mediaFiles.add(mediaFile);
            } catch (Throwable th) {
                sdk.getLogger().e(NativeStrings.decode(""), NativeStrings.decode("") + mediaFile, th);
            }
        }

        return mediaFiles;
    }

    /**
     * Picks a media file for the given position, preferring the configured types in order.
     */
    public r a(final q position) {
        // There are no media files available
        if (a == null || a.size() == 0) return null;

        // Collect the files of the first preferred type that has any
        List<r> matchingFiles = new ArrayList<>(3);
        for (String type : b) {
            for (r file : a) {
                final String mimeType = file.d();
                if (fy.isValidString(mimeType) && type.equalsIgnoreCase(mimeType)) {
                    matchingFiles.add(file);
                }
            }

            // If there is at least one file of this type, break
            if (!matchingFiles.isEmpty()) break;
        }

        // If there were no files matching our preferred types, use all media files
        if (matchingFiles.isEmpty()) {
            matchingFiles = a;
        }

        // Sort the candidates
        Collections.sort(matchingFiles, new p(this));

        // Finally pick the position requested

        final int matchIndex;

        if (position == q.b) {
            matchIndex = 0;
        } else if (position == q.c) {
            matchIndex = matchingFiles.size() / 2;
        } else {
            matchIndex = matchingFiles.size() - 1;
        }

        return matchingFiles.get(matchIndex);
    }

    public List<r> a() {
        return a;
    }

    public int b() {
        return c;
    }

    public Uri c() {
        return d;
    }

    public Set<l> d() {
        return e;
    }

    public Map<String, Set<l>> e() {
        return f;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof o)) return false;

        final o that = (o) o;

        if (c != that.c) return false;
        if (a != null ? !a.equals(that.a) : that.a != null)
            return false;
        if (d != null ? !d.equals(that.d) : that.d != null)
            return false;
        if (e != null ? !e.equals(that.e) : that.e != null)
            return false;
        return f != null ? f.equals(that.f) : that.f == null;
    }

    @Override
    public int hashCode() {
        int result = a != null ? a.hashCode() : 0;
        result = 31 * result + c;
        result = 31 * result + (d != null ? d.hashCode() : 0);
        result = 31 * result + (e != null ? e.hashCode() : 0);
        result = 31 * result + (f != null ? f.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return NativeStrings.decode("") + a +
                NativeStrings.decode("") + c +
                NativeStrings.decode("") + d +
                NativeStrings.decode("") + e +
                NativeStrings.decode("") + f +
                "";
    }
}
