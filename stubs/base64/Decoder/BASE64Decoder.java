// Stand-in for the loose "sun.misc" BASE64 decoder copy (package Decoder): hands on to
// java.util.Base64; line breaks and other characters outside the alphabet are skipped.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
