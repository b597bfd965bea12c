/*
 * Callback that drops plain results and passes retries back through AdDispatcher. The dispatcher
 * then notifies the wrapped delegate with the status, the position in the onRetryAt case, and a
 * true flag.
 */
package app.ads;

class ForwardingListener2 implements Callback {

    final AdDispatcher owner;    
    final Callback delegate;

    ForwardingListener2(AdDispatcher owner,Callback delegate) {
        this.owner = owner;        
        this.delegate = delegate;
    }

   

    @Override
    public void onResult(PromoStatus status) {
        
    }

    @Override
    public void onResultAt(PromoStatus status, int pos) {
        
    }

    @Override
    public void onRetry(PromoStatus status) {
        owner.notifyListener(delegate,status, true);

    }

    @Override
    public void onRetryAt(PromoStatus status, int pos) {
        owner.notifyWithIndex(delegate, status,pos, true);

    }
}
