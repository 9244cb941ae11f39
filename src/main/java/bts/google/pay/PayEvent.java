package bts.google.pay;

/**
 * One pay request from the engine: by pay id (BTSJniService.toPay(payId, protectNum)) or by product
 * code (toPay(code)). accountId, when set, goes to the store as the obfuscated account id.
 */
public class PayEvent {
    public int payId;
    public int protectNum;
    public String accountId;
}
