/*
 * Stand-in backend (stubs/server): the app's body cipher seen from the server side. Requests are
 * decrypted the way StringCryptoUtils.encryptDefault encrypts them (XXTEA, then DES, then Base64);
 * responses are encrypted the way GsonResponseBodyConverter decrypts them (decryptDefault keys).
 * It uses the app's own XxteaCipher and DesCipher, which are plain Java.
 */
package stubserver;

import com.common.commonutils.net.utils.DesCipher;
import com.common.commonutils.net.utils.StringCryptoUtils;
import com.common.commonutils.net.utils.XxteaCipher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Crypto {
    private Crypto() {
    }

    /** Returns the plain text of an encrypted request body, or null when the body is not one. */
    static String decryptRequest(String body) {
        try {
            byte[] raw = Base64.getDecoder().decode(body.trim());
            byte[] des = DesCipher.decrypt(raw, StringCryptoUtils.ENCRYPT_DES_KEY);
            if (des == null) return null;
            byte[] plain = XxteaCipher.decrypt(des, StringCryptoUtils.ENCRYPT_XXTEA_KEY.getBytes(StandardCharsets.UTF_8));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encryptResponse(String json) {
        byte[] xxtea = XxteaCipher.encrypt(json.getBytes(StandardCharsets.UTF_8),
                StringCryptoUtils.DECRYPT_XXTEA_KEY.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(DesCipher.encrypt(xxtea, StringCryptoUtils.DECRYPT_DES_KEY));
    }
}
