/*
 * Checks BTSEventHandler validity: a handler for a method name the listener class declares is
 * valid. A handler for an undeclared name is invalid and not equal to the valid one.
 */
package com.jalvodex.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTSEventHandlerTest {
    static class Listener {
        /**
         * A package-private method with a BTSEvent parameter, found by name only.
         */
        void onEvent(BTSEvent event) {
        }
    }

    @Test
    public void aHandlerWhoseMethodIsNotFoundIsNotValid() {
        Listener listener = new Listener();
        BTSEventHandler found = new BTSEventHandler(listener, "onEvent");
        BTSEventHandler misspelled = new BTSEventHandler(listener, "onEvnet");
        assertTrue(found.isValid());
        assertFalse(misspelled.isValid());
        assertFalse(misspelled.equals(found));
    }
}
