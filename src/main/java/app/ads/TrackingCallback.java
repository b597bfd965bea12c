/*
 * Task callback that logs each step status and passes it to the owning DownloadTask2. On a result
 * it builds an AdAction from the clicked TreeNode plus the parent's request and session, and runs
 * it on the SDK's handler.
 */
package app.ads;

import app.delegate.NativeStrings;

class TrackingCallback extends AbstractAdTask {

    final DownloadTask2 parent;

    TrackingCallback(DownloadTask2 parent,String label, TreeNode buttonId, String text, RatingManager manager) {
       super(label,buttonId,text,manager);
       this.parent = parent;
    }

    @Override
    public void onStep(int status) {
        logger.log(label, NativeStrings.decode("") + status);
        parent.handleResult(status);
    }

    public void track(TreeNode buttonId,int status) {
        AdAction action = AdAction.create(buttonId, parent.request, parent.session,this.sdk);
        this.sdk.getHandler().execute(action);
    }

    /**
     * buttonId must be a TreeNode; any other type fails the cast with ClassCastException.
     */
    @Override
    public void onResult(Object buttonId,int status) {
        track((TreeNode)buttonId, status);
    }

}
