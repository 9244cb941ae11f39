package pay;

import order.OrderRecord;

/** Orders in bts_pay_data, found by order id. */
public interface PayDao {
    OrderRecord findOrder(String orderId);

    boolean hasOrder(String orderId);

    void insertOrder(OrderRecord record);
}
