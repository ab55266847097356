/*
 * Checks that BillingIDConfig.convert prefixes each game id, and that convertSkuIdToMapId maps a
 * product id back to its game id or gives null when that id is absent from the list.
 */
package obtavia.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BillingIDConfigTest {
    @Test
    public void productIdsMapBackToTheGamesIds() {
        List<String> ids = Arrays.asList("1001", "2001");
        String[] productIds = BillingIDConfig.convert(ids.toArray(new String[0]));
        // Both ids match rows of the BillingClient product table.
        assertArrayEquals(new String[]{"com.kggame.jjdscg.1001", "com.kggame.jjdscg.2001"}, productIds);
        assertEquals("2001", BillingIDConfig.convertSkuIdToMapId(productIds[1], ids));
        assertNull(BillingIDConfig.convertSkuIdToMapId("com.kggame.jjdscg.9999", ids));
    }
}
