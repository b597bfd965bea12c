/*
 * Holds a session, a context and two display flags, all fixed at construction, so that the show
 * call can be handed off as a Runnable and run later unchanged.
 */
package app.ads;

import android.content.Context;

/**
 * Shows the session on the given context.
 */
class AdDisplayTask2 implements Runnable
{
    final AdSession session;

    final Context context;
    final boolean fullscreen;
    final boolean animated;

    AdDisplayTask2(final AdSession session, final Context context, final boolean fullscreen, final boolean animated)
    {
        this.session = session;

        this.context = context;
        this.fullscreen = fullscreen;
        this.animated = animated;
    }

    @Override
    public void run()
    {
        // The flags go through in the order fullscreen, then animated, as the constructor took
        // them.
        session.showOnContext(context, fullscreen, animated);
    }
}
