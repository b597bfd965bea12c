/*
 * Runnable that hands a stored AdInfo result to the owning AdSession's callback, and skips the
 * call when that callback is null.
 */
package app.ads;

class CallbackRunner implements Runnable
{
    final AdSession owner;
    final AdInfo result;

    CallbackRunner(AdSession owner, AdInfo result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.onEvent(result);
        }
    }
}
