/*
 * Checks FileDeleter.DEFAULT: deleting a non-empty directory throws IOException, deleting a
 * missing file does not throw, and an empty directory is removed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class FileDeleterTest {

    @Test
    public void deletesAFileOrThrows() throws IOException {
        File dir = Files.createTempDirectory("del").toFile();
        File file = new File(dir, "f");
        assertTrue(file.createNewFile());
        try {
            FileDeleter.DEFAULT.delete(dir);
            fail();
        } catch (IOException expected) {
        }
        FileDeleter.DEFAULT.delete(file);
        assertFalse(file.exists());
        // A second delete of a file that no longer exists must not throw.
        FileDeleter.DEFAULT.delete(file);
        FileDeleter.DEFAULT.delete(dir);
        assertFalse(dir.exists());
    }
}
