/*
 * Checks two Kotlin helpers from Java. CustomTabsUtils maps Custom Tabs callback codes to
 * NavigationEvent values. TrustedWebActivityImageIdentifier round-trips through a
 * "mode:...|key:value" string, and each unreadable string parses to the Empty singleton. A
 * Drawable identifier carries a hex content hash computed from the image, so the same resource
 * gives equal identifiers.
 */
package com.privonor.android.payments.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentsUiUtilsTest {
    @Test
    public void customTabsCodeBecomesItsNavigationEvent() {
        Bundle extras = new Bundle();
        // The finished event takes its URL from this extras key.
        extras.putString("android.support.customtabs.extra.URL", "https://pay.example/checkout");
        assertEquals(new NavigationEvent.LoadingFinished("https://pay.example/checkout"),
                CustomTabsUtils.INSTANCE.convertToNavigationEvent(CustomTabsCallback.NAVIGATION_FINISHED, extras));
        // Null extras still give a Hidden event, carrying a null URL.
        assertEquals(new NavigationEvent.Hidden(null),
                CustomTabsUtils.INSTANCE.convertToNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null));
        // A code with no mapping gives null rather than an event.
        assertNull(CustomTabsUtils.INSTANCE.convertToNavigationEvent(99, extras));
    }

    @Test
    public void imageIdentifierSurvivesFromStringAndToString() {
        TrustedWebActivityImageIdentifier.Drawable drawable = new TrustedWebActivityImageIdentifier.Drawable(42, "ab12");
        // Fields are written in the order mode, id, content_hash, joined by '|'.
        assertEquals("mode:drawable|id:42|content_hash:ab12", drawable.toString());
        TrustedWebActivityImageIdentifier parsed = TrustedWebActivityImageIdentifier.Companion.fromString(drawable.toString());
        assertEquals(drawable, parsed);
        assertEquals(42, ((TrustedWebActivityImageIdentifier.Drawable) parsed).getDrawableId());

        TrustedWebActivityImageIdentifier.File file = new TrustedWebActivityImageIdentifier.File(7, 1000L, 3L, "cd34");
        assertEquals(file, TrustedWebActivityImageIdentifier.Companion.fromString(file.toString()));
        assertEquals("mode:empty", TrustedWebActivityImageIdentifier.Empty.INSTANCE.toString());
    }

    @Test
    public void badStringsBecomeEmpty() {
        assertSame(TrustedWebActivityImageIdentifier.Empty.INSTANCE, TrustedWebActivityImageIdentifier.Companion.fromString(null));
        // An unknown mode, a non-numeric id and a file string with only two of its fields each
        // give Empty.
        assertSame(TrustedWebActivityImageIdentifier.Empty.INSTANCE, TrustedWebActivityImageIdentifier.Companion.fromString("mode:video|id:1"));
        assertSame(TrustedWebActivityImageIdentifier.Empty.INSTANCE, TrustedWebActivityImageIdentifier.Companion.fromString("mode:drawable|id:x|content_hash:ab"));
        assertSame(TrustedWebActivityImageIdentifier.Empty.INSTANCE, TrustedWebActivityImageIdentifier.Companion.fromString("mode:file|path_hash:1|size:3"));
    }

    @Test
    public void drawableIsIdentifiedByItsContentHash() {
        Context context = RuntimeEnvironment.getApplication();
        TrustedWebActivityImageIdentifier.Drawable first = TrustedWebActivityImageIdentifier.Drawable.create(context, android.R.drawable.btn_star_big_on);
        TrustedWebActivityImageIdentifier.Drawable again = TrustedWebActivityImageIdentifier.Drawable.create(context, android.R.drawable.btn_star_big_on);
        TrustedWebActivityImageIdentifier.Drawable other = TrustedWebActivityImageIdentifier.Drawable.create(context, android.R.drawable.ic_delete);
        // 64 lowercase hex characters, that is 256 bits of hash.
        assertTrue(first.getContentHash().matches("[0-9a-f]{64}"));
        // Creating from the same resource twice gives equal identifiers, and a different image
        // gives a different hash.
        assertEquals(first, again);
        assertNotEquals(first.getContentHash(), other.getContentHash());
    }
}
