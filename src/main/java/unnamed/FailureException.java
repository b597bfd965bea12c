/*
 * IOException that carries a FailureCode and puts a decoded prefix plus that code into its
 * message.
 */
package unnamed;

import app.delegate.NativeStrings;

import java.io.IOException;

public final class FailureException extends IOException
{
   /**
    * Separate from Throwable's private cause, so getCause() does not return it.
    */
   public final FailureCode cause;

   public FailureException(final FailureCode code) {
      super(NativeStrings.decode("") + code);
      this.cause = code;
   }
}
