package ad;

import stats.StatRecord;

/** Ad stats in bts_ad_data, one row per ad type and place. */
public interface AdDao {
    StatRecord findStat(int type, String key);

    void insertStat(StatRecord record);

    void updateStat(StatRecord record);
}
