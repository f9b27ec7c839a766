/*
 * Backend stand-in (stubs/server), not the real backend: the 3DES layer that the app's requests
 * and replies use.
 */
package lelserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The same cipher as the app's utils/Des3Util.java, with its key and iv: DESede/CBC/PKCS5Padding,
 * the key being the first 24 bytes of the key string. The Base64 text is the app's Base64Util
 * form: a space after every 60 characters of full groups; decoding skips whitespace.
 */
public final class Des3 {
    private static final String SECRET_KEY = "REPLACE_WITH_3DES_SECRET_KEY";
    private static final String IV = "52013140";

    private Des3() {
    }

    private static Cipher cipher(int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The text encrypted, in the app's Base64 form. */
    public static String encode(String plain) {
        try {
            byte[] raw = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            String text = Base64.getEncoder().encodeToString(raw);
            int full = raw.length / 3 * 4;
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                out.append(text.charAt(i));
                if ((i + 1) % 60 == 0 && i + 1 <= full) {
                    out.append(' ');
                }
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text decrypted; like the app, the input as it is when it cannot be decrypted. */
    public static String decode(String crypt) {
        if (crypt == null || crypt.isEmpty()) {
            return crypt;
        }
        try {
            byte[] raw = Base64.getDecoder().decode(crypt.replaceAll("\\s", ""));
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return crypt;
        }
    }
}
