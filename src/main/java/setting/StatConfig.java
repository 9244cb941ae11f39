package setting;

/** Limits a new "bts_total" ad stat starts with: primaryLimit for type 3, secondaryLimit for type 4. */
public class StatConfig {
    private static final StatConfig instance = new StatConfig();

    public int primaryLimit;
    public int secondaryLimit;

    public static StatConfig getInstance() {
        return instance;
    }
}
