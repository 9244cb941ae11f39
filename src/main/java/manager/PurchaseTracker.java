package manager;

import com.jalvodex.util.debug.BTSDebug;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the products the stores reported as purchased in this process.
 */
public class PurchaseTracker {
    private final Set<String> products = ConcurrentHashMap.newKeySet();

    public void onProductPurchased(String productId) {
        BTSDebug.LogD("bts_common", "product purchased: ", productId);
        products.add(productId);
    }
}
