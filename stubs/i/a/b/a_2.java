// Stand-in for the ad-params decoder that InstallTracker uses (i.a.b, not served): the referrer
// protocol sends the ad params as Base64 of the UTF-8 JSON XORed with a shared key; names as the
// callers use them.
package i.a.b;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes text sent with a key: Base64, then each byte XORed with the key's bytes in turn.
 */
public class a_2 {
    private final byte[] key;

    public a_2(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Decodes standard, padded Base64 into the plain text.
     */
    public String a(String encoded) {
        byte[] data = Base64.decode(encoded, Base64.DEFAULT);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
