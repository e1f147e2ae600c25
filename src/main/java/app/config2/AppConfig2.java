/*
 * Static, mutable settings for a payment gateway: a public key, a gateway address, and an enabled
 * flag that starts as false.
 */
package app.config2;

public class AppConfig2 {

    /**
     * 支付宝 RSA 公钥
     */
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    /**
     * 支付宝网关地址
     */
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

    public static boolean enabled = false;

}
