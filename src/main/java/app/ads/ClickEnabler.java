/*
 * Runnable that shows the owning dialog on the UI and then makes its close button clickable.
 */
package app.ads;

class ClickEnabler implements Runnable {
   final AdDialog owner;
   ClickEnabler(AdDialog parent) {
      owner = parent;
   }
   @Override
   public void run() {
      owner.showOnUi ();
      owner.closeButton.setClickable (true);
   }
}
