/*
 * Room implementation of BTSAppDatabase at schema version 3: it creates, drops and validates
 * bts_ad_data, bts_setting_data and bts_pay_data and hands out one lazily built DAO of each kind.
 * Room drives the open delegate: createAllTables on a new file, onPreMigrate plus the declared
 * migrations on an older one, onValidateSchema to compare each table with its expected
 * description, and onOpen to start change tracking. The three table names must stay in step across
 * the tracker, DDL, drop and clear calls.
 */
package com.jalvodex.room;

import ad.AdDao;
import ad.AdDao_Impl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pay.PayDao;
import pay.PayDao_Impl;

import setting.SettingDao;
import setting.SettingDao_Impl;

public final class BTSAppDatabase_Impl extends BTSAppDatabase {
    /**
     * volatile so a DAO built under the lock in its getter is seen fully by threads that take the
     * unlocked fast path.
     */
    private volatile AdDao adDao;

    private volatile SettingDao settingDao;

    private volatile PayDao payDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so only the three named tables are watched for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bts_ad_data","bts_setting_data","bts_pay_data");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // 3 is the schema version and must equal the end version of the last migration; the first
        // hash is the one also stored in room_master_table below.
        return new RoomOpenDelegate(3, "690c5d089146c0f485da30785b8451b5", "e322eb6a847c4d2ec55440a9b49d0fa5") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                // Each statement here must match the descriptions in onValidateSchema column for column,
                // including NOT NULL and DEFAULT 0. Otherwise a database created here fails that
                // check.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `bts_ad_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place_Id` TEXT, `ad_type` INTEGER NOT NULL, `last_revenue` REAL NOT NULL, `total_revenue` REAL NOT NULL, `total_5_revenue` REAL NOT NULL, `total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, `impression_num` INTEGER NOT NULL DEFAULT 0, `video_complete_num` INTEGER NOT NULL DEFAULT 0, `click_num` INTEGER NOT NULL DEFAULT 0)");
                // Indexes belong to the validated schema, so their names and column order must
                // match the TableInfo.Index entries.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bts_ad_data_ad_type_place_Id` ON `bts_ad_data` (`ad_type`, `place_Id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bts_ad_data_place_Id` ON `bts_ad_data` (`place_Id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `bts_setting_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mKey` TEXT, `type` TEXT, `value_bool` INTEGER, `value_int` INTEGER, `value_string` TEXT, `value_double` REAL)");
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_bts_setting_data_mKey` ON `bts_setting_data` (`mKey`)");

                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `bts_pay_data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` TEXT, `pay_id` TEXT, `product_id` TEXT)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_bts_pay_data_order_id` ON `bts_pay_data` (`order_id`)");


                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; it must equal the first hash passed to
                // RoomOpenDelegate above.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '690c5d089146c0f485da30785b8451b5')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                // Drops only the three entity tables; room_master_table is left in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `bts_ad_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `bts_setting_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `bts_pay_data`");

            }

            // Nothing beyond createAllTables is needed when a file is first created.
            @Override
            public void onCreate(SQLiteConnection _db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Starts invalidation tracking on the opened connection so change observers on the
                // three tables get notified.
                BTSAppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection _db) {

            }

            @Override
            public void onPreMigrate(SQLiteConnection _db) {
                // Runs before the migrations, removing any FTS sync triggers so they cannot
                // interfere with the schema changes.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                //表字段
                final HashMap<String, TableInfo.Column> _columnsAdEntity = new HashMap<String, TableInfo.Column>(10);
                // Map capacity 10 equals the column count. Each description mirrors the DDL in createAllTables:
                // the primary key alone has 1 in the fourth argument, and columns declared DEFAULT
                // 0 carry "0" instead of null.
                _columnsAdEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsAdEntity.put("place_Id", new TableInfo.Column("place_Id", "TEXT", false, 0, null, 1));
                // true means NOT NULL, matching ad_type and the REAL columns declared NOT NULL in
                // the DDL; place_Id is nullable.
                _columnsAdEntity.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
                _columnsAdEntity.put("last_revenue", new TableInfo.Column("last_revenue", "REAL", true, 0, null, 1));
                _columnsAdEntity.put("total_revenue", new TableInfo.Column("total_revenue", "REAL", true, 0, null, 1));
                _columnsAdEntity.put("total_5_revenue", new TableInfo.Column("total_5_revenue", "REAL", true, 0, null, 1));
                _columnsAdEntity.put("total_5_revenue_num", new TableInfo.Column("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                _columnsAdEntity.put("impression_num", new TableInfo.Column("impression_num", "INTEGER", true, 0, "0", 1));
                _columnsAdEntity.put("video_complete_num", new TableInfo.Column("video_complete_num", "INTEGER", true, 0, "0", 1));
                _columnsAdEntity.put("click_num", new TableInfo.Column("click_num", "INTEGER", true, 0, "0", 1));
                //外键
                final HashSet _foreignKeysAdEntity = new HashSet<>(0);
                //索引
                final HashSet<TableInfo.Index> _indicesAdEntity = new HashSet<TableInfo.Index>(2);
                // Index equality covers column order, so ad_type then place_Id must match the
                // CREATE INDEX statement.
                _indicesAdEntity.add(new TableInfo.Index("index_bts_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                _indicesAdEntity.add(new TableInfo.Index("index_bts_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                // TableInfo equality compares name, columns, foreign keys and indices, so any
                // drift from the DDL fails the check below.
                final TableInfo _infoAdEntity = new TableInfo("bts_ad_data", _columnsAdEntity, _foreignKeysAdEntity, _indicesAdEntity);
                // Compared with what TableInfo.read returns for the table as found in db.
                final TableInfo _existingAdEntity = TableInfo.read(db, "bts_ad_data");
                // A failed result carries both descriptions in its message and stops opening;
                // tables after the first mismatch are not checked.
                if (!_infoAdEntity.equals(_existingAdEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "bts_ad_data(com.jalvodex.room.db.ad.BTSDBAdEntity).\n" + " Expected:\n" + _infoAdEntity + "\n" + " Found:\n" + _existingAdEntity);
                }
                //表字段
                final HashMap<String, TableInfo.Column> _columnsSettingEntity = new HashMap<String, TableInfo.Column>(7);
                // This table's key is id, not uid; primary key position 1 matches its INTEGER
                // PRIMARY KEY.
                _columnsSettingEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSettingEntity.put("mKey", new TableInfo.Column("mKey", "TEXT", false, 0, null, 1));
                _columnsSettingEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsSettingEntity.put("value_bool", new TableInfo.Column("value_bool", "INTEGER", false, 0, null, 1));
                _columnsSettingEntity.put("value_int", new TableInfo.Column("value_int", "INTEGER", false, 0, null, 1));
                _columnsSettingEntity.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, 1));
                _columnsSettingEntity.put("value_double", new TableInfo.Column("value_double", "REAL", false, 0, null, 1));
                //外键
                final HashSet _foreignKeysSettingEntity = new HashSet<>(0);
                //索引
                final HashSet<TableInfo.Index> _indicesSettingEntity = new HashSet<TableInfo.Index>(1);
                // true marks the unique index, matching CREATE UNIQUE INDEX, so SQLite rejects a
                // second row with the same mKey.
                _indicesSettingEntity.add(new TableInfo.Index("index_bts_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final TableInfo _infoSettingEntity = new TableInfo("bts_setting_data", _columnsSettingEntity, _foreignKeysSettingEntity, _indicesSettingEntity);
                final TableInfo _existingSettingEntity = TableInfo.read(db, "bts_setting_data");
                if (!_infoSettingEntity.equals(_existingSettingEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "bts_setting_data(com.jalvodex.room.db.common.BTSDBSettingEntity).\n" + " Expected:\n" + _infoSettingEntity + "\n" + " Found:\n" + _existingSettingEntity);
                }

                //表字段
                final HashMap<String, TableInfo.Column> _columnsPayEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsPayEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsPayEntity.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
                _columnsPayEntity.put("pay_id", new TableInfo.Column("pay_id", "TEXT", false, 0, null, 1));
                _columnsPayEntity.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
                //外键
                final HashSet _foreignKeysPayEntity = new HashSet<>(0);
                //索引
                final HashSet<TableInfo.Index> _indicesPayEntity = new HashSet<TableInfo.Index>(1);
                _indicesPayEntity.add(new TableInfo.Index("index_bts_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final TableInfo _infoPayEntity = new TableInfo("bts_pay_data", _columnsPayEntity, _foreignKeysPayEntity, _indicesPayEntity);
                final TableInfo _existingPayEntity = TableInfo.read(db, "bts_pay_data");
                if (!_infoPayEntity.equals(_existingPayEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "bts_pay_data(com.jalvodex.room.db.pay.BTSDBPayEntity).\n" + " Expected:\n" + _infoPayEntity + "\n" + " Found:\n" + _existingPayEntity);
                }
                // Reached only when all three tables match their descriptions.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected Map getRequiredTypeConverters() {
        final Map _typeConvertersMap = new HashMap<>();
        // Each DAO implementation reports the type converters it needs; Room checks that those
        // converters were supplied.
        _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PayDao.class, PayDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public List getAutoMigrations(Map specs) {
        // No auto-migrations: upgrades rely on the manual migrations added in getInstance.
        return new ArrayList<>();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final Set _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public void clearAllTables() {
        // false because none of the tables declares foreign keys, matching the empty foreign key
        // sets in onValidateSchema.
        performClear(false, "bts_ad_data", "bts_setting_data", "bts_pay_data");
    }

    @Override
    public AdDao getAdDao() {
        // Double-checked lazy creation: the volatile read skips locking once built, and the second
        // check under the lock stops a second instance.
        if (adDao != null) {
            return adDao;
        } else {
            synchronized (this) {
                if (adDao == null) {
                    adDao = new AdDao_Impl(this);
                }
                return adDao;
            }
        }
    }


    @Override
    public SettingDao getSettingDao() {
        // Same double-checked lazy creation as getAdDao.
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized (this) {
                if (settingDao == null) {
                    settingDao = new SettingDao_Impl(this);
                }
                return settingDao;
            }
        }
    }


    @Override
    public PayDao getPayDao() {
        // Same double-checked lazy creation as getAdDao.
        if (payDao != null) {
            return payDao;
        } else {
            synchronized (this) {
                if (payDao == null) {
                    payDao = new PayDao_Impl(this);
                }
                return payDao;
            }
        }
    }



}
