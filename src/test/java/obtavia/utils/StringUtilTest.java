/*
 * Checks that StringUtil.formatPrice returns the amount and then the symbol, whether the symbol
 * leads or trails after a space.
 */
package obtavia.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void priceSplitsIntoNumberAndSymbolOnEitherSide() {
        assertArrayEquals(new String[]{"0.99", "$"}, StringUtil.formatPrice("$0.99"));
        assertArrayEquals(new String[]{"8,00", "€"}, StringUtil.formatPrice("8,00 €"));
    }
}
