/*
 * Closes the controller's open promo dialog and puts the web host view back into the controller's
 * container, sized for the current ad, by writing the controller's fields directly.
 */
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
        if ( controller.promoDialog == null ) return;

        controller.promoDialog.dismiss();
        // Clearing the field makes any later run return at the first check, so the web host is not
        // added to the container a second time.
        controller.promoDialog = null;

        if ( controller.container != null && controller.webHost != null )
        {
            controller.container.addView( controller.webHost );
            AdController.applyAdSize( controller.webHost, controller.currentAd.getAd() );
        }
    }
}
