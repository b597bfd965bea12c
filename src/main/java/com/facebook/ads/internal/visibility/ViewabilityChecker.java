/*
 * Decides whether an Android view counts as viewable and can poll that decision on a Handler. The
 * static checkViewability runs a fixed chain of checks (attachment, shown state, window
 * visibility, size, alpha, visible ratio and screen position, connectivity, lock state, coverage)
 * and returns a ViewabilityState for the first one that fails, or VIEWABLE. start posts a
 * CheckTask that repeats the check every intervalMillis, counts results per state code and
 * notifies the listener when viewability changes. setInitialDelay only takes effect on the next
 * start, while setIntervalMillis is read at every repost.
 */
package com.facebook.ads.internal.visibility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.delegate.NativeStrings;

import com.facebook.ads.internal.config.FeatureConfig;
import com.facebook.ads.internal.q.e.ConnectivityUtil;
import com.facebook.ads.internal.util.KeyguardHelper;
import com.facebook.ads.internal.util.TimeFormatter;
import com.facebook.ads.internal.util.ViewIds;
import com.facebook.ads.internal.util.WeakReferenceRunnable;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class ViewabilityChecker {
    private static final String TAG = ViewabilityChecker.class.getSimpleName();
    /**
     * Percentage of the view's height that must stay on screen vertically; only used when the
     * request threshold check is off.
     */
    private final int cutoffPercent;
    /**
     * Number of viewable results in a row that must be exceeded before the view is treated as
     * viewable.
     */
    private final int requiredConsecutive;
    /**
     * When false, polling ends at the first transition to viewable.
     */
    private final boolean continueAfterVisible;
    private final View view;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built the
     * checker.
     */
    private final Handler handler = new Handler();
    private final ViewabilityListener listener;
    private int initialDelay = 0;
    private int intervalMillis = 1000;
    private boolean paused = true;
    private Runnable checkTask;
    private ViewabilityState lastResult = new ViewabilityState(ViewabilityStatus.INITIAL);
    /**
     * Keyed by the state code as a string; counts every check result since the last start.
     */
    private Map<String, Integer> stateCounts = new HashMap<String, Integer>();
    /**
     * Wall-clock millis of the latest transition to viewable; stays 0 if none happened.
     */
    private long viewableSince = 0;
    private int consecutiveViewable = 0;

    public ViewabilityChecker(View view, int cutoffPercent, ViewabilityListener listener) {
        this(view, cutoffPercent, 0, false, listener);
    }

    public ViewabilityChecker(View view, int cutoffPercent, boolean continueAfterVisible, ViewabilityListener listener) {
        this(view, cutoffPercent, 0, continueAfterVisible, listener);
    }

    /**
     * Gives the view an id if it has none; a negative requiredConsecutive is clamped to 0.
     */
    public ViewabilityChecker(View view, int cutoffPercent, int requiredConsecutive, boolean continueAfterVisible, ViewabilityListener listener) {
        this.view = view;
        if (view.getId() == View.NO_ID) {
            ViewIds.assignId(view);
        }
        this.cutoffPercent = cutoffPercent;
        this.listener = listener;
        this.continueAfterVisible = continueAfterVisible;
        this.requiredConsecutive = requiredConsecutive < 0 ? 0 : requiredConsecutive;
    }

    /**
     * Returns the area of the union of the rectangles by coordinate compression: edges are sorted,
     * each grid cell between neighbouring edges is marked once if any rectangle covers it, and
     * marked cells are summed. For (0,0,10,10) and (5,5,15,15) the overlap 5x5 is counted once:
     * 100+100-25 = 175.
     */
    private static int calculateVisibleArea(Vector<Rect> rects) {
        int size = rects.size() * 2;
        int[] vx = new int[size];
        int[] vy = new int[size];
        // c[x][y] stands for the cell from vx[x-1] to vx[x] and vy[y-1] to vy[y].
        boolean[][] c = (boolean[][]) Array.newInstance(boolean.class, size, size);
        int cxi = 0;
        int cyi = 0;
        for (int i = 0; i < rects.size(); i++) {
            Rect rect = rects.elementAt(i);
            vx[cxi++] = rect.left;
            vy[cyi++] = rect.bottom;
            vx[cxi++] = rect.right;
            vy[cyi++] = rect.top;
        }
        Arrays.sort(vx);
        Arrays.sort(vy);
        for (int i = 0; i < rects.size(); i++) {
            Rect rect = rects.elementAt(i);
            int x1 = binarySearch(vx, rect.left);
            int x2 = binarySearch(vx, rect.right);
            int y1 = binarySearch(vy, rect.top);
            int y2 = binarySearch(vy, rect.bottom);
            // Starting at index+1 means row and column 0 are never marked, so the x-1 and y-1
            // lookups below are only reached for indexes of at least 1.
            for (int x = x1 + 1; x <= x2; x++) {
                for (int y = y1 + 1; y <= y2; y++) {
                    c[x][y] = true;
                }
            }
        }
        int s = 0;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                s += c[x][y] ? (vx[x] - vx[x - 1]) * (vy[y] - vy[y - 1]) : 0;
            }
        }
        return s;
    }

    /**
     * Returns the index of some element equal to key, or -1; callers only pass values taken from
     * the same array.
     */
    private static int binarySearch(int[] arr, int key) {
        int start = 0;
        int end = arr.length;
        while (start < end) {
            int mid = start + (end - start) / 2;
            if (arr[mid] == key) {
                return mid;
            }
            if (arr[mid] > key) {
                end = mid;
            } else {
                start = mid + 1;
            }
        }
        return -1;
    }

    public static ViewabilityState checkViewability(View view, int cutoffPercent) {
        if (view == null) {
            String msg = NativeStrings.resolve("");
            logResult(null, false, msg);
            return new ViewabilityState(ViewabilityStatus.NO_VIEW);
        }
        if (view.getParent() == null) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.NOT_SHOWN);
        }
        if (!view.isShown()) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.NOT_SHOWN);
        }
        if (view.getWindowVisibility() != View.VISIBLE) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.WINDOW_NOT_VISIBLE);
        }
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            String msg = NativeStrings.resolve("") + view.getMeasuredWidth() + NativeStrings.resolve("") + view.getMeasuredHeight();
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.BAD_DIMENSIONS);
        }
        // Views below 90% opacity are rejected outright.
        if (view.getAlpha() < 0.9f) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.TOO_TRANSPARENT);
        }
        int w = view.getWidth();
        int h = view.getHeight();
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.BAD_DIMENSIONS);
        }
        Rect visibleRect = new Rect();
        // A false result means no part of the view is visible; this case returns without logging.
        boolean rectIsValid = view.getGlobalVisibleRect(visibleRect);
        if (!rectIsValid) {
            return new ViewabilityState(ViewabilityStatus.NO_VISIBLE_AREA);
        }
        Context context = view.getContext();
        DisplayMetrics displayMetrics;
        // On API 17 and later the full display size is read, otherwise the size from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(NativeStrings.resolve(""));
            Display display = wm.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
        } else {
            Resources resources = context.getResources();
            displayMetrics = resources.getDisplayMetrics();
        }
        float r;
        if (FeatureConfig.isScreenBoundsCheckEnabled(context)) {
            // share of the view's area that lies inside the screen bounds
            visibleRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            // For a 1080x1920 screen and a view at (0,1800) of size 1080x240, the intersection is
            // 1080x120, so r = 0.5; no overlap gives 0.
            if (!visibleRect.intersect(
                    location[0],
                    location[1],
                    location[0] + w,
                    location[1] + h
            )) {
                r = 0;
            } else {
                int visibleArea = visibleRect.width() * visibleRect.height();
                int totalArea = w * h;
                r = (visibleArea * 1F) / totalArea;
            }
        } else {
            // Visible area is the union of occluders plus the view's visible rect, minus the
            // occluders alone. A 100x100 visible rect with 2500 pixels of it covered gives 7500,
            // so r = 0.75 when the measured area is 10000.
            Vector<Rect> occludeRects = getOccludingRects(view);
            int alreadyVisible = calculateVisibleArea(occludeRects);
            occludeRects.add(visibleRect);
            int totalVisible = calculateVisibleArea(occludeRects);
            int visibleArea = totalVisible - alreadyVisible;
            int totalArea = view.getMeasuredHeight() * view.getMeasuredWidth();
            r = (visibleArea * 1F) / totalArea;
        }
        boolean requestEnabled = FeatureConfig.isRequestEnabled(context);
        // The configured threshold is a percentage, so 50 becomes 0.5.
        float requestThreshold = FeatureConfig.getThreshold(context) / 100F;

        // With the request check on, only the ratio decides; with it off, the ratio is kept but
        // the position checks below decide.
        if (requestEnabled &&  r < requestThreshold) {
            String msg = String.format(Locale.US, NativeStrings.resolve(""), r, requestThreshold);
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.BELOW_THRESHOLD, r);
        } else if (!requestEnabled) {
            // Any part of the view lying left or right of the screen fails the check.
            if (location[0] < 0 || displayMetrics.widthPixels - location[0] < w) {
                String msg = NativeStrings.resolve("");
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.OFFSCREEN_HORIZONTAL, r);
            }
            // For h = 200 and cutoffPercent = 50 this is 100, so a view whose top is at -150 fails
            // as offscreen top, while one at -80 passes.
            int rejectionThreshold = (int) (h * (100.0 - cutoffPercent) / 100.0);
            if (location[1] < 0 && Math.abs(location[1]) > rejectionThreshold) {
                String msg = NativeStrings.resolve("");
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.OFFSCREEN_TOP, r);
            } else if (location[1] + h - displayMetrics.heightPixels > rejectionThreshold) {
                String msg = NativeStrings.resolve("");
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.OFFSCREEN_BOTTOM, r);
            }
        }
        if (!ConnectivityUtil.isConnected(context)) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.NOT_CONNECTED, r);
        }

        // deviceInfo feeds both lock checks and is attached as extras to later results.
        Map<String, String> deviceInfo = com.facebook.ads.internal.q.e.b.a(context);
        if (KeyguardHelper.matchesRequiredState(deviceInfo)) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.SCREEN_LOCKED, r);
        }
        if (FeatureConfig.isKeyguardCheckEnabled(context) && KeyguardHelper.isBlocked(deviceInfo)) {
            String msg = NativeStrings.resolve("");
            logResult(view, false, msg);
            return new ViewabilityState(ViewabilityStatus.KEYGUARD_ACTIVE, r, deviceInfo);
        }
        Float coverage = null;
        if (FeatureConfig.isCoverageCheckEnabled(context)) {
            coverage = ViewCoverage.getCoverage(view);
        }
        // A coverage of -1 is treated as an error and 0 as nothing visible; without the coverage
        // feature coverage stays null and both checks are skipped.
        if (coverage != null) {
            if (coverage == -1) {
                String msg = NativeStrings.resolve("");
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.COVERAGE_ERROR);
            }
            if (coverage == 0) {
                String msg = NativeStrings.resolve("");
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.NO_VISIBLE_AREA);
            }
        }
        if (FeatureConfig.isCoverageThresholdEnabled(context)) {
            // Coverage is compared with the same threshold as the visible ratio.
            if (coverage != null && coverage < requestThreshold) {
                String msg = String.format(Locale.US, NativeStrings.resolve(""), coverage, requestThreshold);
                logResult(view, false, msg);
                return new ViewabilityState(ViewabilityStatus.BELOW_THRESHOLD, r, deviceInfo);
            }
        }

        String msg = NativeStrings.resolve("");
        logResult(view, true, msg);

        return new ViewabilityState(ViewabilityStatus.VIEWABLE, r, deviceInfo);
    }

    /**
     * Collects the visible rects of every sibling drawn after the view, then repeats for each
     * ancestor up to a parent that is not a ViewGroup.
     */
    private static Vector<Rect> getOccludingRects(View view) {
        Vector<Rect> rects = new Vector<Rect>();
        if (!(view.getParent() instanceof ViewGroup)) {
            return rects;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int childIndex = parent.indexOfChild(view);
        for (int i = childIndex + 1; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            rects.addAll(collectVisibleRects(sibling));
        }
        rects.addAll(getOccludingRects(parent));
        return rects;
    }

    private static void logResult(View view, boolean visible, String msg) {
    }

    /**
     * Hidden views and views with alpha 0 add nothing; a ViewGroup with a transparent background
     * is replaced by its children, since only they cover anything; any other view adds its global
     * visible rect if it has one.
     */
    private static Vector<Rect> collectVisibleRects(View view) {
        Vector<Rect> rects = new Vector<Rect>();
        if (view.isShown()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.getAlpha() <= 0.0f) {
                return rects;
            }
            if (view instanceof ViewGroup && isBackgroundTransparent(view)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    rects.addAll(collectVisibleRects(child));
                }
            } else {
                Rect visible = new Rect();
                boolean nonEmpty = view.getGlobalVisibleRect(visible);
                if (nonEmpty) {
                    rects.add(visible);
                }
            }
        }
        return rects;
    }

    /**
     * No background counts as transparent; the drawable's alpha is only consulted from API 19 on.
     */
    private static boolean isBackgroundTransparent(View view) {
        return view.getBackground() == null ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                        view.getBackground().getAlpha() <= 0);
    }

    /**
     * Cancels a running task first, then resets the consecutive count, last result and per-state
     * counts, so earlier counts are dropped.
     */
    public void start() {
        if (checkTask != null) {
            stop();
        }
        checkTask = new CheckTask(this);
        handler.postDelayed(checkTask, initialDelay);
        paused = false;
        consecutiveViewable = 0;
        lastResult = new ViewabilityState(ViewabilityStatus.INITIAL);
        stateCounts = new HashMap<String, Integer>();
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    /**
     * Writes the last result's code and ratio, the per-state counts as JSON, viewableSince as
     * seconds, and the last result's extras into stats.
     */
    public void putStats(Map<String, String> stats) {
        stats.put(NativeStrings.resolve(""), String.valueOf(lastResult.getStateCode()));
        stats.put(NativeStrings.resolve(""), String.valueOf(lastResult.getVisibleRatio()));
        stats.put(NativeStrings.resolve(""), new JSONObject(stateCounts).toString());
        stats.put(NativeStrings.resolve(""), TimeFormatter.formatMillisAsSeconds(viewableSince));
        stats.putAll(lastResult.getExtras());
    }

    /**
     * Leaves lastResult and stateCounts in place, so putStats after stop still reports the last
     * run.
     */
    public void stop() {
        handler.removeCallbacks(checkTask);
        checkTask = null;
        paused = true;
        consecutiveViewable = 0;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * Uses the state code as an index into ViewabilityStatus.values() and appends the ratio scaled
     * to a percentage.
     */
    public String getStatusText() {
        StringBuilder sb = new StringBuilder();
        sb.append(ViewabilityStatus.values()[lastResult.getStateCode()].toString());
        sb.append(String.format(NativeStrings.resolve(""), lastResult.getVisibleRatio() * 100));
        return sb.toString();
    }

    /**
     * Holds the checker weakly, so a pending post does not keep it alive; once it is cleared the
     * task returns without reposting.
     */
    private static final class CheckTask extends WeakReferenceRunnable<ViewabilityChecker> {

        CheckTask(ViewabilityChecker checker) {
            super(checker);
        }

        @Override
        public void run() {
            ViewabilityChecker checker = get();
            if (checker == null) {
                return;
            }
            View view = checker.view;
            ViewabilityListener listener = checker.listener;
            if (view == null || listener == null) {
                return;
            }
            ViewabilityState result = checkViewability(view, checker.cutoffPercent);
            boolean viewable = result.isViewable();
            if (viewable) {
                checker.consecutiveViewable++;
            } else {
                checker.consecutiveViewable = 0;
            }
            // With requiredConsecutive 0 the first viewable check counts; with 2, only the third
            // in a row does.
            viewable = checker.consecutiveViewable > checker.requiredConsecutive;
            // lastResult only holds a viewable result once the consecutive requirement was met, so
            // this reflects the debounced state.
            boolean wasViewable = checker.lastResult != null && checker.lastResult.isViewable();
            // Non-viewable results are stored at once, so a single failed check ends viewability.
            if (viewable || !result.isViewable()) {
                // a viewable result is only stored once it was seen often enough in a row
                checker.lastResult = result;
            }

            String code = String.valueOf(result.getStateCode());
            // Locked on the checker so stats are not read while being updated.
            synchronized (checker) {
                int count = checker.stateCounts.containsKey(code) ? checker.stateCounts.get(code) : 0;
                checker.stateCounts.put(code, count + 1);
            }

            // Fires once per transition; returning here skips the repost, ending polling unless
            // continueAfterVisible is set.
            if (viewable && !wasViewable) {
                checker.viewableSince = System.currentTimeMillis();
                listener.onViewable();
                if (!checker.continueAfterVisible) {
                    return;
                }
            } else if (!viewable && wasViewable) {
                listener.onUnviewable();
            }
            // stop nulls checkTask and sets paused, so a run already underway does not repost.
            if (!checker.paused && checker.checkTask != null) {
                checker.handler.postDelayed(checker.checkTask, checker.intervalMillis);
            }
        }
    }

    /**
     * onUnviewable defaults to doing nothing; only onViewable must be implemented.
     */
    public static abstract class ViewabilityListener {
        public abstract void onViewable();

        public void onUnviewable() {

        }
    }
}
