/*
 * Checks a key and signature pair in three stages. verify first runs SignatureUtil's format
 * checks, then PatternVerifier's key-derived character checks, then a checksum over the
 * signature's first 27 characters that must match characters 27 and 28. All stages must pass to
 * return true. The single instance, reached through getInstance, holds no state, so it can be
 * shared.
 */
package com.tencent.map.signature;

public final class SignatureVerifier {

    private static SignatureVerifier instance = null;

    private SignatureVerifier() {
    }

    // Sum of the key's character codes, mixed with the key length.
    int hashKey(String key) {
        int length = key.length();
        int sum = 0;
        for (int pos = 0; pos < length; pos++) {
            sum += SignatureUtil.charCode(key.charAt(pos));
        }
        // + binds tighter than ^, so the result is (129 * length) ^ sum. For example, length 2 and
        // sum 200 give 258 ^ 200 = 458.
        return (length << 7) + length ^ sum;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SignatureVerifier getInstance() {
        if (instance == null) {
            instance = new SignatureVerifier();
        }

        return instance;
    }

    public final boolean verify(String key, String signature) {
        boolean valid = false;
        if (SignatureUtil.isValidKey(key) && SignatureUtil.isValidSignature(signature)) {
            PatternVerifier patternverifier = new PatternVerifier(this);
            if (patternverifier.verifyPattern(key, signature)) {
                // Checksum over the first 27 signature characters must match characters 27 and 28.
                int checksum = 0;
                // Covers positions 0 to 26, including the characters already checked against the
                // key. Characters 27 and 28 therefore guard the rest of the signature, which must
                // be at least 29 characters long or charAt throws.
                for (int pos = 0; pos < 0x1b; pos++) {
                    checksum = SignatureUtil.lookupTable[0xff & (checksum ^ SignatureUtil.charCode(signature.charAt(pos)))] ^ 0xff & checksum >> 8;
                }

                if (signature.charAt(0x1b) == SignatureUtil.alphabet.charAt(0x1f & checksum) && signature.charAt(0x1c) == SignatureUtil.alphabet.charAt(0x1f & checksum >> 5)) {
                    valid = true;
                }
            }
        }
        return valid;
    }

}
