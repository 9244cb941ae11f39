// Stand-in for the Privonor store SDK's VirtualItemsResponse (not served by any registry): the project's virtual items.
package com.privonor.android.store.entity.response.items;

import com.privonor.android.store.entity.response.common.Price;

import java.util.ArrayList;
import java.util.List;

public class VirtualItemsResponse {
    public static class Item {
        private final String sku;
        private final Price price;

        public Item(String sku, Price price) {
            this.sku = sku;
            this.price = price;
        }

        public String getSku() {
            return sku;
        }

        public Price getPrice() {
            return price;
        }
    }

    private final List<Item> items;

    public VirtualItemsResponse(List<Item> items) {
        this.items = new ArrayList<>(items);
    }

    public List<Item> getItems() {
        return items;
    }
}
