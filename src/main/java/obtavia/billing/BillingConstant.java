/*
 * Item ids by kind; 1001 and 1002 are consumed, so only 1003 and the subscription get
 * acknowledged.
 */
package obtavia.billing;

/**
 * The game's item ids; BillingIDConfig turns them into store product ids.
 */
public class BillingConstant {
    public static final String[] knownInappSkus = {"1001", "1002", "1003"};
    public static final String[] knownSubsSkus = {"2001"};
    public static final String[] consumeSKUs = {"1001", "1002"};
}
