/*
 * Checks a purchase signature against an RSA public key. verifyPurchase rejects empty inputs,
 * turns the Base64 key into a PublicKey through generatePublicKey, and passes the key, data and
 * signature to verify. verify decodes the Base64 signature and checks it with SHA1withRSA over the
 * data's bytes. A bad key spec surfaces as an IOException, while a malformed signature or a failed
 * verification returns false.
 */
package app.free.fun.lucky.game.sdk.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class BillingSecurity {
    private static final String TAG = "BillingSecurity";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @return true if the signature is valid, false otherwise
     */

    public static boolean verifyPurchase(String base64PublicKey, String signedData,
                                         String signature) throws IOException {
        // A null or empty argument returns false before any key parsing, so generatePublicKey
        // never receives empty input from here.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            Log.d(TAG, "Purchase verification failed: missing data");
            return false;
        }

        // An invalid key spec throws IOException out of this method instead of returning false.
        PublicKey key = BillingSecurity.generatePublicKey(base64PublicKey);
        return BillingSecurity.verify(key, signedData, signature);
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     *
     * @throws IOException if the key specification is invalid
     */

    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Base64.decode throws IllegalArgumentException for malformed input, which is not
            // caught here and propagates unchecked.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else
            // raises InvalidKeySpecException.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param publicKey public key to verify with
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */

    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        Log.d(TAG, "in verification state.");
        byte[] signatureBytes;

        try {
            // An undecodable signature yields false rather than an exception.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }

        try {
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // getBytes uses the platform default charset, so the data is checked in that encoding.
            signatureAlgorithm.update(signedData.getBytes());

            boolean result = signatureAlgorithm.verify(signatureBytes);
            if (!result) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // "SHA1withRSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // A key that cannot initialise the verifier counts as a failed verification, not an
            // error.
            Log.d(TAG, "Invalid key specification.");
            return false;
        } catch (SignatureException e) {
            // A SignatureException, such as a badly formed signature, also returns false.
            Log.d(TAG, "Signature exception");
            return false;
        }


    }



}
