/*
 * The chain loop relies on each set-up activity recording the intent it started, and the last
 * activity that starts nothing is the one printed. The dump walks the views depth-first, indenting
 * two spaces per level. It then lists the latest dialog if it is showing, and every Robolectric
 * log entry with its type, tag, message and any throwable.
 */
package com.melredex.paintred;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric as Android would (README: "Start"): launches the launcher
 * activity, follows each activity it starts, runs the main looper, then prints the view tree and the log.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class, intent).setup().get();
        Intent next;
        // getNextStartedActivity takes the intent off the queue, so the loop never follows the
        // same one twice. The next activity is built with that intent, so its extras are carried
        // along.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = activityClass(next);
            System.out.println("start " + type.getName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // Idling after the chain runs the work the final activity posted, such as showing a
        // dialog, before anything is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component; if no such class exists,
            // the run ends with an IllegalStateException wrapping the lookup failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // TextViews get their text appended in quotes. Sizes are the laid-out width and height, so
        // a view that was never measured prints 0x0.
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
