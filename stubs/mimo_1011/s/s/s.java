// Stand-in for the ad SDK's second string-hiding helper, which is not in the tree. It decodes
// nothing: d hands back the bytes it is given, as text.
package mimo_1011.s.s;

import java.nio.charset.StandardCharsets;

public final class s {
    private s() {
    }

    public static String d(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
