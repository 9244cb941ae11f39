/*
 * Checks DbExecutor storage over the Room database. String entries are kept as first saved,
 * boolean flags share a row with strings by key, ad stats are created on first read and can be
 * saved, and a version 1 schema migrates while keeping its rows. PayTestSupport.start prepares the
 * app before getInstance is used. The writes named Async are read back at once, so each is visible
 * by the next line.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import bts.google.pay.PayTestSupport;

import com.jalvodex.room.BTSAppDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import order.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Saving under a key already present leaves group "7" and value "gem_pack" in place.
        db.saveStringEntryAsync("db-order-1", "8", "other"); // a saved key is kept as it was
        assertTrue(db.hasKey("db-order-1"));
        OrderRecord order = db.getStringEntry("db-order-1");
        assertEquals("7", order.group);
        assertEquals("gem_pack", order.value);

        assertFalse(db.getFlag("db-flag"));
        db.setFlagAsync("db-flag", true);
        assertTrue(db.getFlag("db-flag"));
        // The string and the flag live in one row under the same key, so setting the string does
        // not reset the flag.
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
        // The record is created by this read, and its limit of 3 matches the primaryLimit set
        // above.
        StatRecord total = db.getTotalStat(3);
        assertEquals(3, total.limit);
        total.clickNum = 5;
        total.totalRevenue = 1.5;
        db.saveStatAsync(total);
        // The total is stored under the place id "bts_total", so this finds the row just saved.
        StatRecord again = db.getStat(3, "bts_total");
        assertEquals(5, again.clickNum);
        assertEquals(1.5, again.totalRevenue, 0);
    }

    @Test
    public void aVersion1DatabaseUpgradesAndKeepsItsRows() throws Exception {
        // Version 1: no pay table, and the ad table without total_5_revenue_num.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("bts_basic-data.db"), null);
        old.execSQL("CREATE TABLE `bts_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("CREATE INDEX `index_bts_ad_data_ad_type_place_Id` ON `bts_ad_data` (`ad_type`, `place_Id`)");
        old.execSQL("CREATE INDEX `index_bts_ad_data_place_Id` ON `bts_ad_data` (`place_Id`)");
        old.execSQL("CREATE TABLE `bts_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
        old.execSQL("CREATE UNIQUE INDEX `index_bts_setting_data_mKey` ON `bts_setting_data` (`mKey`)");
        old.execSQL("INSERT INTO bts_ad_data (place_Id, ad_type, last_revenue, total_revenue, total_5_revenue, click_num) VALUES ('old', 3, 0.5, 2.5, 1.0, 4)");
        // Version 1 makes Room run its migrations on the next open.
        old.setVersion(1);
        old.close();

        // The cached singleton is swapped out by reflection, so getInstance opens the hand-built
        // file; the finally block puts the old instance back.
        Field field = BTSAppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object saved = field.get(null);
        field.set(null, null);
        BTSAppDatabase upgraded = BTSAppDatabase.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Room opens the database off the main thread only.
            StatRecord row = Executors.newSingleThreadExecutor().submit(
                    () -> upgraded.getAdDao().findStat(3, "old")).get();
            assertEquals(4, row.clickNum);
            // The old row keeps click_num 4, and the column added by the migration reads 0.
            assertEquals(0, row.total5RevenueNum);
        } finally {
            // Closed before the saved instance is restored, so the upgraded file is not left open.
            upgraded.close();
            field.set(null, saved);
        }
    }
}
