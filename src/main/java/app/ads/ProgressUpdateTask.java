/*
 * Runs one tick of a self-rescheduling job for a key. The key's Playable is played only while it
 * reports ready and while the scheduler's sequence still equals the value captured when this tick
 * was scheduled. After playing, the next tick is scheduled with that same sequence. Changing the
 * scheduler's sequence, or a Playable that is no longer ready, ends the chain at the next tick,
 * and either case is only logged.
 */
package app.ads;

import app.delegate.NativeStrings;

/**
 * Runs the callback of a key while it is ready and its sequence is current, then reschedules it.
 */
class ProgressUpdateTask implements Runnable
{
    final DelayedTaskScheduler scheduler;
    final AdKey key;
    final int expectedSequence;

    ProgressUpdateTask(final DelayedTaskScheduler scheduler, final AdKey key, final int expectedSequence)
    {
        this.scheduler = scheduler;
        this.key = key;
        this.expectedSequence = expectedSequence;
    }

    @Override
    public void run()
    {
        final Playable callback = key.getCallback();

        if ( callback.isReady() )
        {
            if ( scheduler.sequence.get() == expectedSequence )
            {
                try
                {
                    callback.play();
                }
                catch (Throwable t)
                {
                    // A throwing play is logged here and does not stop the chain; the reschedule
                    // below still runs.
                    scheduler.logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + key.getKey(), t);
                }

                // Reschedule
                scheduler.scheduleTask( key, expectedSequence );
            }
            else
            {
                scheduler.logger.error(NativeStrings.decode(""), NativeStrings.decode("") + key.getKey());
            }
        }
        else
        {
            scheduler.logger.info(NativeStrings.decode(""), NativeStrings.decode("") + key.getKey());
        }
    }
}
