/*
 * Computes two byte arrays as modular powers, each base raised to its exponent modulo the shared
 * modulus from RsaParams, and keeps each in a static field so later calls return the stored array
 * without recomputing.
 */
package crypto.rsa;

import java.math.BigInteger;

public class RsaKeyCache {

    public static byte[] encryptKey;
    public static byte[] decryptKey;

    public static byte[] getEncryptKey() {
        if (encryptKey != null) {
            return encryptKey;
        }
        // BigInteger.toByteArray gives the two's-complement form, so a leading zero byte appears
        // when the top bit of the result is set.
        encryptKey = new BigInteger(RsaParams.encryptBase).modPow(
                new BigInteger(RsaParams.encryptExponent), new BigInteger(RsaParams.modulus)).toByteArray();
        return encryptKey;
    }

    public static byte[] getDecryptKey() {
        if (decryptKey != null) {
            return decryptKey;
        }
        decryptKey = new BigInteger(RsaParams.decryptBase).modPow(
                new BigInteger(RsaParams.decryptExponent), new BigInteger(RsaParams.modulus)).toByteArray();
        return decryptKey;
    }

}
