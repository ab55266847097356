/*
 * Mutable static ad placement ids and a real-name flag, shared process-wide with no
 * synchronisation.
 */
package obtavia;

/**
 * Ad placement ids and the real-name switch that getSaveData reads.
 */
public class AdsConfig {
    public static String rewardId = "reward-placement-id";
    public static String bannerId = "banner-placement-id";
    public static String interId = "inter-placement-id";
    public static String halfInterId = "half-inter-placement-id";
    public static boolean isRealName = false;
}
