/*
 * Deletes a file or reports failure as an IOException; DEFAULT uses File.delete.
 */
package unnamed;

import app.delegate.NativeStrings;

import java.io.File;
import java.io.IOException;

public interface FileDeleter
{
   public static final FileDeleter DEFAULT = new FileDeleter()
   {
      @Override
      public final void delete(final File file) throws IOException {
         // Throws only if deletion fails and the file still exists, so an already missing file
         // counts as deleted.
         if(!file.delete() && file.exists()) {
            throw new IOException(NativeStrings.decode("") + file);
         }
      }
   };

   void delete(final File file) throws IOException;
}
