/*
 * Compares a caller-supplied SHA-1 text with an expected value rebuilt from a table of character
 * codes, logging both values before comparing.
 */
package app.util;

public class SignatureVerifier {
    /**
     * Each entry is one character code; buildExpectedSha1 casts them back to chars in this order.
     */
    public static final int[] expectedHashCodes = new int[]{
            'C', '5',':', '6', '4',':', 'B', 'F',':', 'F', 'F',':', '5','4',':','3','B',':','7','B',':','E','E',':',
            '3','5',':','4','9',':','1','F',':','7','6',':','E','2',':','9','1',':','4','4',':','4','9',':','8','8',
            ':','C','6',':','2','3',':','9','6'};

    public static boolean verifySha1(String actualSha1) {
        if (actualSha1 == null) {
            return false;
        }
        AppLogger.logDebug("==>SignatureVerifier", "actualSHA1:", actualSha1);
        String expectedSha1 = buildExpectedSha1();
        AppLogger.logDebug("==>SignatureVerifier", "expected:", expectedSha1);
        // A null input has already returned false before any logging; letters that differ only in
        // case still match.
        return expectedSha1.equalsIgnoreCase(actualSha1);
    }

    public static String buildExpectedSha1() {
        final StringBuilder expectedSha1Builder = new StringBuilder(expectedHashCodes.length);
        for (int i = 0; i < expectedHashCodes.length; ++i) {
            expectedSha1Builder.append((char) expectedHashCodes[i]);
        }
        return expectedSha1Builder.toString();
    }
}
