/*
 * A product id is the application id, a dot and the item id; convert builds product ids and
 * convertSkuIdToMapId searches back.
 */
package obtavia.billing;

import com.obtavia.jjdsc.meta.BuildConfig;

import java.util.List;

/**
 * Maps the game's item ids to store product ids and back.
 */
public class BillingIDConfig {
    private static final String PREFIX = BuildConfig.APPLICATION_ID + ".";

    public static String[] convert(String[] ids) {
        // Same length and order as ids, so {"1001"} becomes {PREFIX + "1001"}.
        String[] productIds = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            productIds[i] = PREFIX + ids[i];
        }
        return productIds;
    }

    /** The id in ids whose product id is productId, or null. */
    public static String convertSkuIdToMapId(String productId, List<String> ids) {
        // A linear scan that returns the first match.
        for (String id : ids) {
            if ((PREFIX + id).equals(productId)) {
                return id;
            }
        }
        return null;
    }
}
