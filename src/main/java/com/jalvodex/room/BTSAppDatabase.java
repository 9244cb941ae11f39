/*
 * Declares the Room database with its ad, setting and pay DAOs and builds one process-wide
 * instance on the file bts_basic-data.db. Two hand-written migrations step an existing file up: 1
 * to 2 adds the pay table with its order index, 2 to 3 adds a counter column to the ad table.
 */
package com.jalvodex.room;

import android.content.Context;

import ad.AdDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pay.PayDao;

import setting.SettingDao;

public abstract class BTSAppDatabase extends RoomDatabase {

    public abstract AdDao getAdDao();

    public abstract SettingDao getSettingDao();

    public abstract PayDao getPayDao();

    /**
     * Must create exactly the bts_pay_data table and index that schema validation expects, or
     * opening an upgraded file fails.
     */
    private static final Migration migration12 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `bts_pay_data` (" +
                    "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`order_id` TEXT, " +
                    "`pay_id` TEXT, " +
                    "`product_id` TEXT)"
            );
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_bts_pay_data_order_id` ON `bts_pay_data` (`order_id`)");
        }
    };

    /**
     * NOT NULL needs DEFAULT 0 so existing rows get a value, and the default must match the
     * validated column description.
     */
    private static final Migration migration23 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加新字段 - total_5_revenue_num
            database.execSQL("ALTER TABLE bts_ad_data ADD COLUMN total_5_revenue_num INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Lock instanceLock = new ReentrantLock();
    private static volatile BTSAppDatabase instance = null;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the inner
     * check stops two threads from building two databases. The application context keeps the
     * singleton from holding the caller's context.
     */
    public static BTSAppDatabase getInstance(Context context) {
        if (instance == null) {
            instanceLock.lock();
            try {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), BTSAppDatabase.class, "bts_basic-data.db").addMigrations(migration12, migration23).build();
                }
            } finally {
                instanceLock.unlock();
            }
        }
        return instance;
    }
}
