/*
 * Computes colon-separated upper-case hex digests of the running app's signing certificates and
 * caches each resulting list in signatureCache, keyed by algorithm name. getSignatureHashes
 * fetches the certificates through getPackageSignatures and hashes each one with digestSignature.
 * It stores the list so later calls for the same name skip the package manager. getSha1Signature
 * returns the first SHA1 entry, or an empty string.
 */
package app.signing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class AppSignature {

    private static final String TAG_ERROR = "error!";
    private static final String TAG_ANDROID = "APP_SIGNING";
    /**
     * Keyed by the exact type string passed in. Entries are never removed, so the first list built
     * for a key, even an empty one, is returned on every later call.
     */
    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<>();

    public static ArrayList<String> getSignatureHashes(Context mContext, String pSignatureType) {
        if (mContext == null) {
            return null;
        }
        if (pSignatureType == null) {
            return null;
        }
        String packageName = mContext.getPackageName();
        if (packageName == null) {
            return null;
        }
        ArrayList<String> arrayList;
        // Only a non-null entry counts as cached. Because null is never stored, this acts like a
        // containsKey check.
        if (signatureCache.get(pSignatureType) != null) {
            arrayList = signatureCache.get(pSignatureType);
        } else {
            ArrayList<String> signatures = new ArrayList<>();
            Signature[] packageSignatures = getPackageSignatures(mContext, packageName);
            // If getPackageSignatures returned null, the loop throws and the catch logs it. An
            // empty list is still cached below.
            try {
                for (Signature sig : packageSignatures) {
                    // A type other than MD5, SHA1 or SHA256 leaves the error marker in place, so
                    // the list holds one "error!" per certificate.
                    String tSignature = TAG_ERROR;
                    switch (pSignatureType) {
                        case "MD5":
                            tSignature = digestSignature(sig, "MD5");
                            break;
                        case "SHA1":
                            tSignature = digestSignature(sig, "SHA1");
                            break;
                        case "SHA256":
                            tSignature = digestSignature(sig, "SHA256");
                            break;
                    }
                    signatures.add(tSignature);
                }
            } catch (Exception e) {
                Log.e(TAG_ANDROID, e.toString());
            }
            arrayList = signatures;
            signatureCache.put(pSignatureType, arrayList);
        }
        return arrayList;
    }

    public static String getSha1Signature(Context mContext) {
        ArrayList<String> arrayList = getSignatureHashes(mContext, "SHA1");
        // Returns "" both when getSignatureHashes returned null for null inputs and when no SHA1
        // hash was produced.
        if (arrayList == null || arrayList.size() == 0) {
            return "";
        }
        return arrayList.get(0);
    }

    public static String digestSignature(Signature sig, String pAlgorithm) {
        byte[] certBytes = sig.toByteArray();
        String tSignature = TAG_ERROR;
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance(pAlgorithm);
            if (md != null) {
                certBytes = md.digest(certBytes);
                StringBuilder builder = new StringBuilder();
                for (byte b : certBytes) {
                    // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                    // leading zero. Byte 0x0A gives 0x10A, then "10a", then "0A". Byte -1 gives
                    // 0x1FF, then "1ff", then "FF".
                    int num = (b & 0xFF) | 0x100;
                    builder.append(Integer.toHexString(num).substring(1, 3).toUpperCase());
                    builder.append(":");
                }
                // Drops the trailing colon. Any exception, such as an unknown algorithm name,
                // leaves the error marker as the result.
                tSignature = builder.substring(0, builder.length() - 1).toString();
            }
        } catch (Exception e) {
            Log.e(TAG_ANDROID, e.toString());
        }
        return tSignature;
    }

    @SuppressWarnings("deprecation")
    public static Signature[] getPackageSignatures(Context mContext, String packageName) {
        try {
            // Any failure is logged and turns into null, which getSignatureHashes then caches as
            // an empty list.
            return mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            Log.e(TAG_ANDROID, e.toString());
        }
        return null;
    }
}
