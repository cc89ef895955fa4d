// Stand-in for the ad SDK's string-hiding helper, which is not in the tree. It decodes nothing:
// both calls hand back the bytes they are given, as text.
package mimo_1011.xor;

import java.nio.charset.StandardCharsets;

public final class XorCipher {
    private XorCipher() {
    }

    public static String decrypt(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decode(byte[] data, String key) {
        return decrypt(data, key);
    }
}
