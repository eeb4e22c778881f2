/*
 * Signs a string with a string key and returns the signature as text.
 */
package TR.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /** HMAC-SHA256 of data under key, as lower-case hex. */
    public static String hmac(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two hex digits, with negative bytes read as unsigned: -1 gives
            // "ff", and the 32-byte result gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
