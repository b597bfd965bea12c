/*
 * Base for custom views sharing a tracker model and context, with a factory that picks the
 * concrete view from an alignment.
 */
package app.ads;

import android.content.Context;
import android.view.View;

public abstract class ThemedView extends View {
  // Base class for the views built by create()
  protected final Context context;
  protected final Tracker model;

  ThemedView(Tracker model, Context context) {
    super(context);
    this.context = context;
    this.model = model;
  }

  public abstract void setMode(int mode);

  /**
   * START and CENTER map to their own views; every other alignment gets CloseButtonView2.
   */
  public static ThemedView create(Tracker model, Context ctxt, Alignment mode) {
    if (mode.equals(Alignment.START)) {
      return new ProgressAdView(model, ctxt);
    } else if (mode.equals(Alignment.CENTER)) {
      return new CloseButtonView(model, ctxt);
    } else {
      return new CloseButtonView2(model, ctxt);
    }
  }
}
