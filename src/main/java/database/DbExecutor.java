/*
 * Serializes access to the shared app database through one background thread. Read methods submit
 * a task and block the caller until it finishes, while write methods queue a task and return at
 * once. Because both go through the same single-thread executor, a read sees every write queued
 * before it. Three kinds of record are handled: flags and string values through the setting DAO,
 * string entries through the pay DAO, and ad statistics keyed by type and key through the ad DAO.
 * The instance is created lazily and needs AdManager's main activity to exist at that moment.
 */
package database;

import com.jalvodex.room.BTSAppDatabase;

import manager.AdManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stats.StatRecord;

import setting.FlagRecord;
import setting.StatConfig;

import order.OrderRecord;

public class DbExecutor {
    /**
     * volatile so that the double-checked getInstance publishes a fully built instance.
     */
    private static volatile DbExecutor instance;

    private final ExecutorService executor;
    private final BTSAppDatabase database;

    private DbExecutor()
    {
        // One worker thread runs tasks in submission order, so DAO calls never overlap.
        this.executor = Executors.newSingleThreadExecutor();
        this.database = BTSAppDatabase.getInstance(AdManager.getMainActivity().getApplication());
    }

    /**
     * Blocks the calling thread until the task has run; an interruption or a task exception
     * surfaces as an unchecked RuntimeException.
     */
    private Object submitAndGet(Callable<Object> task) {
        Future<Object> future = executor.submit(task); // Submit to the single-thread executor
        try {
            return future.get(); // This blocks until the DB operation completes
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException("Database operation failed", e);
        }
    }

    /**
     * Returns immediately; a failure is rethrown on the worker thread, so the caller never sees
     * it.
     */
    private void executeAsync(Runnable task) {
        executor.execute(() -> runSafely(task));
    }

    public static DbExecutor getInstance() {
        if (instance == null) {
            synchronized (DbExecutor.class) {
                if (instance == null) {
                    instance = new DbExecutor();
                }
            }
        }
        return instance;
    }

    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            throw new RuntimeException("Database operation failed", e);
        }
    }

    private FlagRecord findFlag(String key) {
        return database.getSettingDao().findSetting(key);
    }

    private OrderRecord findStringEntry(String key) {
        return database.getPayDao().findOrder(key);
    }

    /**
     * An absent statistic is created and inserted first, so getStat and getTotalStat can write.
     * Only a "bts_total" record of type 3 or 4 takes a limit from StatConfig; other keys, other
     * types, or a null config keep the record's default limit.
     */
    private StatRecord getOrCreateStat(int adType, String adKey)
    {
        StatRecord mRecord = database.getAdDao().findStat(adType, adKey);

        if(mRecord == null)
        {
            mRecord = new StatRecord();
            mRecord.type = adType;
            mRecord.key = adKey;

            // The total record starts with the configured limit for its type
            if(adKey.equals("bts_total"))
            {
                StatConfig config = StatConfig.getInstance();
                if(config != null)
                {
                    if(mRecord.type == 3)
                    {
                        mRecord.limit = config.primaryLimit;
                    }
                    else if(mRecord.type == 4)
                    {
                        mRecord.limit = config.secondaryLimit;
                    }
                }
            }

            database.getAdDao().insertStat(mRecord);
        }
        return mRecord;
    }

    /**
     * An existing key is left untouched, and its value is not overwritten.
     */
    private void saveStringEntryIfAbsent(String key, String group, String value) {
        if(!database.getPayDao().hasOrder(key))
        {
            OrderRecord mRecord = new OrderRecord();
            mRecord.group = group;
            mRecord.key = key;
            mRecord.value = value;

            database.getPayDao().insertOrder(mRecord);
        }
    }
    private Boolean hasStringKey(String key) { return database.getPayDao().hasOrder(key); }

    /**
     * Inserts a new setting row, or updates only the enabled column of an existing one.
     */
    private void setFlag(String key, boolean value) {
        if(database.getSettingDao().findSetting(key) == null)
        {
            FlagRecord mRecord = new FlagRecord();
            mRecord.key = key;

            mRecord.setEnabled(value);

            database.getSettingDao().insertSetting(mRecord);
        }
        else
        {
            database.getSettingDao().updateEnabled(key, value);
        }
    }

    /**
     * Inserts a new setting row, or updates only the value column of an existing one.
     */
    private void setStringEntry(String key, String value) {
        if(database.getSettingDao().findSetting(key) == null)
        {
            FlagRecord mRecord = new FlagRecord();
            mRecord.key = key;

            mRecord.setValue(value);

            database.getSettingDao().insertSetting(mRecord);
        }
        else
        {
            database.getSettingDao().updateValue(key, value);
        }
    }

    private void saveStat(StatRecord record) { database.getAdDao().updateStat(record); }


    /**
     * Checks the pay entries, not the flags or values written by setFlagAsync or
     * setStringEntryAsync.
     */
    public boolean hasKey(String key){
        return (boolean) submitAndGet(()->hasStringKey(key));
    }
    public void setFlagAsync(String key, boolean value){
        executeAsync(()-> setFlag(key, value));
    }
    public void setStringEntryAsync(String key, String value){
        executeAsync(()-> setStringEntry(key, value));
    }
    public void saveStatAsync(StatRecord record){
        executeAsync(() -> saveStat(record));
    }
    /**
     * A missing setting reads as false.
     */
    public boolean getFlag (String key){
        FlagRecord record = (FlagRecord)  submitAndGet(() -> findFlag(key));
        return record != null && record.enabled;
    }
    public OrderRecord getStringEntry(String key){
        return (OrderRecord)  submitAndGet(() -> findStringEntry(key));
    }
    /**
     * Shorthand for the per-type total record, which is created with its limit on first read.
     */
    public StatRecord getTotalStat(int adType){
        String adKey = "bts_total";
        return getStat(adType, adKey);
    }
    public StatRecord getStat(int adType, String adKey){
        return (StatRecord)  submitAndGet(() -> getOrCreateStat(adType, adKey));
    }


    public void saveStringEntryAsync(String key, String group, String value){
        executeAsync(()-> saveStringEntryIfAbsent(key, group, value));
    }
}
