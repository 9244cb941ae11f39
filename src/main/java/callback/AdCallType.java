package callback;

/**
 * Callback status reported to the game for ads and purchases. Each constant has an explicit
 * number, so reordering does not change it; ad code reads it as getValue, pay code as getCode.
 */
public enum AdCallType {
    CALL_SUCCESS(0),
    CALL_FAILED(1),
    CALL_SURE(2),
    CALL_CANCEL(3),
    CALL_GO(4),
    CALL_LOAD_FAILED(5),
    CALL_ERROR(6),
    CALL_AD_SHOW(7),
    CALL_AD_CLICK(8),
    CALL_AD_LOADED(9),
    CALL_START(10),
    CALL_UPDATE(11),
    CALL_INVALID(12),
    CALL_SKIPPED(13),
    CALL_CLOSE(14),
    CALL_REQUEST_SHOW(15),
    CALL_Revenue(16),
    CALL_AD_IMPRESSION(17),
    CALL_AD_COMPLETED(18),
    CALL_AD_DISPLAY_FAILED(19),
    CALL_AD_START_LOAD(20),
    CALL_AD_SHOWED(21),
    CALL_BILLING_ALREADY_OWNED(22);

    private final int value;

    AdCallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
