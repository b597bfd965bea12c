package app.ads;

/**
 * Dismisses the current ad dialog and re-attaches the overlay to its container.
 */
class AdDismissDialogTask implements Runnable
{
    final AdController controller;

    AdDismissDialogTask(final AdController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        if ( controller.dialog == null ) return;

        controller.dialog.dismiss();
        controller.dialog = null;

        if ( controller.container != null && controller.overlay != null )
        {
            controller.container.addView( controller.overlay );
            AdController.bindAd( controller.overlay, controller.adInfo.getAd() );
        }
    }
}
