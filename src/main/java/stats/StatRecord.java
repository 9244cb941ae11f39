package stats;

/**
 * A row of bts_ad_data: type = ad_type, key = place_Id, plus the revenue and count columns. limit has
 * no column: it lives only on the object.
 */
public class StatRecord {
    public int uid;
    public int type;
    public String key;
    public double lastRevenue;
    public double totalRevenue;
    public double total5Revenue;
    public int total5RevenueNum;
    public int impressionNum;
    public int videoCompleteNum;
    public int clickNum;
    public int limit;
}
