package stats;

/**
 * Statistics handed to a tracker's initSdk.
 */
public class AdStatsBase {
}
