/*
 * Checks two BTSConfigService lookups: getOtherStrToInt gives 0 for a value that is not a number,
 * both before and after "bts_config" is loaded, and a second onCreate replaces the cached
 * otherConfig section, so a key put into the old section is gone.
 */
package com.jalvodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BTSConfigServiceTest {
    private static final String SPLASH_PLACE = "dbc00d8ce4fe2fa4b2b2e62863a1590d"; // "splash"
    private static final String EMPTY_VALUE = "d8f46cb8f2d98008447df98c26eb7ee7"; // ""

    @Test
    public void aValueThatIsNotANumberGivesZero() {
        BTSConfigService service = new BTSConfigService();
        // No onCreate yet, so there is no config and the lookup gives 0 instead of throwing.
        assertEquals(0, service.getOtherStrToInt(SPLASH_PLACE)); // no config loaded: ""
        service.onCreate(RuntimeEnvironment.getApplication(), "bts_config");
        assertEquals(0, service.getOtherStrToInt(EMPTY_VALUE));
        assertEquals(0, service.getOtherStrToInt(SPLASH_PLACE));
    }

    @Test
    public void aReloadServesTheNewConfig() {
        BTSConfigService service = new BTSConfigService();
        service.onCreate(RuntimeEnvironment.getApplication(), "bts_config");
        // setOtherConfig fills otherConfig from the loaded config, so the put below lands in that
        // cached section.
        service.setOtherConfig();
        service.otherConfig.put("reload_key", "old"); // the cached section differs from the config loaded next
        service.onCreate(RuntimeEnvironment.getApplication(), "bts_config");
        // The reload rebuilt the section from bts_config, so the key added by hand no longer
        // answers.
        assertNull(service.getOtherString("reload_key"));
    }
}
