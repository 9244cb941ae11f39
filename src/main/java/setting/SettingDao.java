package setting;

/** Settings in bts_setting_data, one row per mKey. */
public interface SettingDao {
    FlagRecord findSetting(String key);

    void insertSetting(FlagRecord record);

    void updateEnabled(String key, boolean enabled);

    void updateValue(String key, String value);
}
