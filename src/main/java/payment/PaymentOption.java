/*
 * Holds one row of the payment-option chooser as public fields, with value equality over id,
 * title, icon, selected and order, and a hash built from the same five fields.
 */
package payment;

import java.util.Objects;

/** One row of the payment-option chooser. Equal when all shown values are equal (list diffing). */
public class PaymentOption {
    public final String id;
    public final String title;
    public final int icon;
    public boolean selected;
    public int order;

    /**
     * order is not set here and starts at 0 until a caller assigns it.
     */
    public PaymentOption(String id, String title, int icon, boolean selected) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentOption)) {
            return false;
        }
        PaymentOption other = (PaymentOption) o;
        // selected and order can change after construction, and both feed equals and hashCode, so
        // changing them changes the object's hash.
        return icon == other.icon && selected == other.selected && order == other.order
                && Objects.equals(id, other.id) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, icon, selected, order);
    }
}
