package order;

/** A row of bts_pay_data: key = order_id, group = pay_id, value = product_id. */
public class OrderRecord {
    public int uid;
    public String key;
    public String group;
    public String value;
}
