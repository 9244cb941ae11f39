/*
 * Checks that TypedPayload built from a String returns it from getStringData, that one built from
 * bytes throws IllegalStateException with this exact message, and that a null byte array is
 * refused.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TypedPayloadTest {

    @Test
    public void eachKindAnswersItsTypeAndRefusesTheOther() {
        assertEquals("text", new TypedPayload("text", new PayloadEntry[0]).getStringData());
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new TypedPayload(new byte[]{1}, new PayloadEntry[0]).getStringData());
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", e.getMessage());
        // The cast picks the byte[] constructor; a bare null would match both it and the String
        // one.
        assertThrows(NullPointerException.class, () -> new TypedPayload((byte[]) null, null));
    }
}
