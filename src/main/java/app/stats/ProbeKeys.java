/*
 * Short key strings for statistics parameters. The 26 values are all different, and none of them
 * is "ver". The fields are public, static and not final, so any code can reassign one, and later
 * reads see the new value.
 */
package app.stats;

/**
 * 统计用的 key
 */
public class ProbeKeys {

    public static String moKey = "mo";

    public static String adKey = "ad";

    public static String ikKey = "ik";

    public static String ablKey = "abl";

    public static String roKey = "ro";

    public static String probeKey = "probe";

    public static String stKey = "st";

    public static String brKey = "br";

    public static String srKey = "sr";

    public static String uKey = "u";

    public static String abfKey = "abf";

    public static String prKey = "pr";

    /**
     * JSON keys are case-sensitive, so "emJ" and "emj" would be two different keys.
     */
    public static String emJKey = "emJ";

    public static String abiKey = "abi";

    public static String abKey = "ab";

    public static String hoKey = "ho";

    public static String emAKey = "emA";

    public static String hitKey = "hit";

    public static String hdKey = "hd";

    public static String maKey = "ma";

    public static String teKey = "te";

    public static String dtKey = "dt";

    public static String exKey = "ex";

    public static String deKey = "de";

    public static String btKey = "bt";

    public static String vmKey = "vm";

}
