/*
 * Checks FlaggedIntArray: getters give defaults, -1 and 0xFFFF, until set, and set chains. Setting
 * index 10 or -1 flags nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlaggedIntArrayTest {

    @Test
    public void setValuesAreFlaggedAndUnsetOnesGiveTheDefaults() {
        FlaggedIntArray array = new FlaggedIntArray();
        assertEquals(-1, array.getSecondValue());
        assertEquals(0xFFFF, array.getSeventhValue());
        array.set(1, 5).set(7, 9).set(10, 3).set(-1, 3);
        assertTrue(array.has(1));
        assertFalse(array.has(2));
        assertFalse(array.has(10));
        assertEquals(5, array.getSecondValue());
        assertEquals(9, array.getSeventhValue());
    }
}
