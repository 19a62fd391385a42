package com.tencent.map.signature;

/**
 * Shared pieces of the key/signature check done by SignatureVerifier and PatternVerifier:
 * the 32-character signature alphabet, the 256-entry byte-wise checksum table (CRC-16,
 * reflected polynomial 0xA001), the character code fed into the checksum, and the format
 * checks on a key and a signature.
 */
final class SignatureUtil {

    static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static final int[] lookupTable = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
            lookupTable[i] = crc;
        }
    }

    private SignatureUtil() {
    }

    static int charCode(char c) {
        return c;
    }

    /**
     * A key is non-empty and made of ASCII letters, digits and '-'.
     */
    static boolean isValidKey(String key) {
        if (key == null || key.length() == 0) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            boolean ok = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * A signature has at least 29 characters (the checks read positions 0 to 28), all from the
     * alphabet.
     */
    static boolean isValidSignature(String signature) {
        if (signature == null || signature.length() < 29) {
            return false;
        }
        for (int i = 0; i < signature.length(); i++) {
            if (alphabet.indexOf(signature.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }
}
