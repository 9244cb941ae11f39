package setting;

/**
 * A row of bts_setting_data (mKey -> typed value). enabled mirrors value_bool, which may be null in
 * the table; a null reads as false.
 */
public class FlagRecord {
    public int id;
    public String key;
    public boolean enabled;
    public String value;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
