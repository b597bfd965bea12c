/*
 * Shows a full-screen, translucent, non-cancelable dialog that lays a SettingsHost content view
 * over a dimmed RelativeLayout, with a close button whose size and margins come from
 * SettingsReader. The constructor rejects null arguments and copies the activity's window flags,
 * and onCreate builds the layout. All dismissal goes through runnables. dismiss() and
 * dismissOnUiThread() post to the activity's UI thread, while loadContent() and onBackPressed()
 * post tasks through the content view. dismissImmediately is the one path into the base
 * Dialog.dismiss().
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import app.delegate.NativeStrings;

class PromoDialog extends Dialog implements AdDisplay
{
    final Logger logger;
    final Tracker host;
    private final PromoSettings config;
    private final Activity activity;
    final SettingsHost content;
    ThemedView closeButton;
    RelativeLayout container;

    PromoDialog(PromoSettings config, SettingsHost content, Activity activity, Tracker host)
    {
        // The translucent no-title theme lets the activity show through, so the container's
        // semi-opaque black background works as a dim overlay.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        // The checks run in order and the first null throws IllegalArgumentException before any
        // field is assigned, so host is known to be non-null when getLogger is called.
        if (config == null)
        {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (content == null)
        {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (host == null)
        {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (activity == null)
        {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        this.host = host;
        this.logger = host.getLogger();
        this.activity = activity;
        this.content = content;
        this.config = config;

        /* Remove the title from the dialog. */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* Make dialog non cancelable */
        setCancelable(false);

        // When flags and mask are the same value, every flag bit the activity has is turned on and
        // this window's other bits are left as they are. Any Throwable is only logged, so
        // construction still succeeds.
        try
        {
            /* Set the same window flags as the root activity (e.g. full screen) */
            getWindow().setFlags(activity.getWindow().getAttributes().flags,
                    activity.getWindow().getAttributes().flags);
        }
        catch (Throwable t)
        {
            logger.warn(NativeStrings.decode(""),
                       NativeStrings.decode(""), t);
        }
    }

    /**
     * Posts FadeInRunnable2 for this dialog to the activity's UI thread instead of running it on
     * the calling thread.
     */
    private void dismissOnUiThread()
    {
        this.activity.runOnUiThread(new FadeInRunnable2(this));
    }

    /* Lets the dismiss tasks close the dialog directly, bypassing the overridden dismiss(). */
    static void superDismiss(PromoDialog dialog)
    {
        dialog.dismissImmediately();
    }

    /**
     * Queues DismissTask2 on the content view through postTask.
     */
    final void loadContent()
    {
        content.postTask(NativeStrings.decode(""), new DismissTask2(this));
    }

    /**
     * Turns density-independent pixels into device pixels for this activity, and every size and
     * margin in the close-button layout goes through it.
     */
    private int dpToPx(int dips)
    {
        return AppUtils.dpToPx(this.activity, dips);
    }

    /**
    	This method creates the layout for the popup dialog (content view + close button)
    */
    private void buildLayout()
    {
        // The content fills the container and stays centered in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                             RelativeLayout.LayoutParams.MATCH_PARENT);
        // set content view layout
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(params);

        container = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams containerView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerView);
        // ARGB black with alpha 0xbb (187 of 255, about 73% opaque) dims whatever is behind the
        // dialog.
        container.setBackgroundColor(0xbb000000);
        container.addView(content);

        // The close button is added only when shouldShow() is false. In that same branch a
        // dismissOnUiThread post is queued, which runs after the layout is set.
        if (!config.shouldShow())
        {
            addCloseButton(config.getPosition());
            dismissOnUiThread();
        }

        // The content view is set last, so the container already holds the content and any close
        // views.
        setContentView(container);
    }

    private void addCloseButton(Alignment vertical)
    {
        // The guard keeps a single close button, and a second call only logs an error.
        if (closeButton != null)
        {
            logger.error(NativeStrings.decode(""), NativeStrings.decode(""));
        }
        else
        {
            closeButton = ThemedView.create(this.host, this.getContext(), vertical);
            // The button starts GONE and non-clickable, so taps near it land on the transparent
            // touch area added below.
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(new ClickHandler(this));
            closeButton.setClickable(false);

            // create the parameters for the close button
            SettingsReader reader = new SettingsReader(this.host);
            int size = dpToPx(reader.getCloseSize());
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(size, size);
            // align button to the top-left or top-right corner.
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            boolean alignment = reader.isLeftAligned();
            // The side comes from SettingsReader, not from the alignment argument given to
            // ThemedView.create.
            closeButtonParams.addRule(alignment ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButton.setMode(size);

            int verticalMargin = dpToPx(reader.getTopMargin());
            int horizontalMargin = dpToPx(reader.getSideMargin());

            // The left and right margins are equal, so the inset holds whichever side the button
            // is anchored to, and the bottom margin is zero.
            closeButtonParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
            // add Close button to popup
            container.addView(closeButton, closeButtonParams);
            // bringToFront draws the button above the content view that was added earlier.
            closeButton.bringToFront();

            int touchSize = dpToPx(reader.getTouchPadding());

            View closeTouchAreaButton = new View(this.activity);
            closeTouchAreaButton.setBackgroundColor(Color.TRANSPARENT);

            // create the parameters for the close button touch area
            RelativeLayout.LayoutParams closeTouchAreaButtonParams =
                new RelativeLayout.LayoutParams(size + touchSize, size + touchSize);
            // align touch area to the top-left or top-right corner.
            closeTouchAreaButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeTouchAreaButtonParams.addRule(reader.isLeftAligned() ? RelativeLayout.ALIGN_PARENT_LEFT
                                               : RelativeLayout.ALIGN_PARENT_RIGHT);
            // The touch area is touchSize larger and its margins are 5 dp smaller, so it covers
            // the button and extends past it. For example, a 60px button at a 20px margin covers
            // 20–80. With a 20px touchSize and 5 dp being 10px, the area is 80px wide at a 10px
            // margin and covers 10–90.
            closeTouchAreaButtonParams.setMargins(horizontalMargin - dpToPx(5), verticalMargin - dpToPx(5),
            horizontalMargin - dpToPx(5), 0);
            closeTouchAreaButton.setOnClickListener(new ClickForwarder(this));

            // add Close button touch area to popup
            container.addView(closeTouchAreaButton, closeTouchAreaButtonParams);
            // Because it was added after the button and brought to front, this transparent view
            // sits on top and takes the clicks, which ClickForwarder handles.
            closeTouchAreaButton.bringToFront();
        }
    }


    /**
     * Dismissal goes through DismissOnUiTask on the UI thread, so callers on any thread can use
     * it.
     */
    @Override
    public void dismiss()
    {
        this.activity.runOnUiThread(new DismissOnUiTask(this));
    }

    /**
     * The dialog is non-cancelable, so back presses reach this override, and it queues
     * DismissTask3 through the content view.
     */
    @Override
    public void onBackPressed()
    {
        content.postTask(NativeStrings.decode(""), new DismissTask3(this));
    }

    /**
     * The layout is built when the dialog is created, not in the constructor, so the activity
     * views are made in the dialog's lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        buildLayout();
    }

    /**
     * This skips the overridden dismiss() and calls Dialog.dismiss() directly. superDismiss is the
     * static route to it.
     */
    private void dismissImmediately()
    {
        super.dismiss();
    }
}
