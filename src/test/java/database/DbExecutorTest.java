package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bts.google.pay.PayTestSupport;

import order.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.StatConfig;

import stats.StatRecord;

@RunWith(RobolectricTestRunner.class)
public class DbExecutorTest {
    @Test
    public void storesAndFindsAnOrderAFlagAndAString() throws Exception {
        PayTestSupport.start();
        DbExecutor db = DbExecutor.getInstance();
        assertFalse(db.hasKey("db-order-1"));
        db.saveStringEntryAsync("db-order-1", "7", "gem_pack");
        db.saveStringEntryAsync("db-order-1", "8", "other"); // a saved key is kept as it was
        assertTrue(db.hasKey("db-order-1"));
        OrderRecord order = db.getStringEntry("db-order-1");
        assertEquals("7", order.group);
        assertEquals("gem_pack", order.value);

        assertFalse(db.getFlag("db-flag"));
        db.setFlagAsync("db-flag", true);
        assertTrue(db.getFlag("db-flag"));
        db.setStringEntryAsync("db-flag", "text"); // same row: the flag stays
        assertTrue(db.getFlag("db-flag"));
        db.setFlagAsync("db-flag", false);
        assertFalse(db.getFlag("db-flag"));
    }

    @Test
    public void statIsCreatedOnReadAndSaved() throws Exception {
        PayTestSupport.start();
        StatConfig.getInstance().primaryLimit = 3;
        DbExecutor db = DbExecutor.getInstance();
        StatRecord total = db.getTotalStat(3);
        assertEquals(3, total.limit);
        total.clickNum = 5;
        total.totalRevenue = 1.5;
        db.saveStatAsync(total);
        StatRecord again = db.getStat(3, "bts_total");
        assertEquals(5, again.clickNum);
        assertEquals(1.5, again.totalRevenue, 0);
    }
}
