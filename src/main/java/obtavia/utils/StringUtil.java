/*
 * Splits a store price string into its number and whatever surrounds it.
 */
package obtavia.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d[\\d.,]*");

    /** {number part as written, currency symbol}: "$0.99" gives {"0.99", "$"}, "8,00 €" gives {"8,00", "€"}. */
    public static String[] formatPrice(String price) {
        Matcher m = NUMBER.matcher(price);
        if (!m.find()) {
            // With no digit at all, the whole trimmed string becomes the symbol, so "Free" gives
            // {"", "Free"}.
            return new String[]{"", price.trim()};
        }
        String symbol = price.substring(0, m.start()) + price.substring(m.end());
        return new String[]{m.group(), symbol.trim()};
    }
}
