/*
 * Checks that a signature matches its key. The key's hash from SignatureVerifier chooses expected
 * characters of SignatureUtil.alphabet for seven fixed signature positions, and a table-driven
 * checksum of the key must match signature characters 0 and 1. The checks run in order and stop at
 * the first mismatch, leaving the result false. verifyPattern does no length check itself, so a
 * signature shorter than 27 characters throws StringIndexOutOfBoundsException.
 */
package com.tencent.map.signature;

class PatternVerifier {

        /**
         * Used only to reach hashKey.
         */
        final SignatureVerifier outer;

        PatternVerifier(SignatureVerifier obj) {
            super();
            outer = obj;
        }

        // Checks fixed signature positions against alphabet characters derived from the key hash,
        // then the first two signature characters against a checksum of the key.
        public boolean verifyPattern(String key, String signature) {
            boolean result = false;
            int hash = outer.hashKey(key);
            int idx4;
            int idx7;
            int idx12;
            int idx14;
            int idx19;
            int idx21;
            int idx26;
            int checksum;
            // & binds more loosely than + and /, so the mask applies to the whole sum, and the
            // result is 0 to 31 even for a negative hash. For example, hash 5 gives (45 + 10) / 3
            // = 18, then 18 + 36 = 54, then 54 & 31 = 22.
            idx4 = (hash * 9 + 10) / 3 + 36 & 0x1f;
            if (signature.charAt(4) == SignatureUtil.alphabet.charAt(idx4)) {
                idx7 = (hash * 5 + 11) / 5 & 0x1f;
                if (signature.charAt(7) == SignatureUtil.alphabet.charAt(idx7)) {
                    // << binds tighter than &, and shifting left by 3 clears the low three bits,
                    // so idx12 can only be 0, 8, 16 or 24.
                    idx12 = (hash + 10) / 3 << 3 & 0x1f;
                    if (signature.charAt(12) == SignatureUtil.alphabet.charAt(idx12)) {
                        idx14 = (hash * 3 + 19) / 9 & 0x1f;
                        if (signature.charAt(14) == SignatureUtil.alphabet.charAt(idx14)) {
                            idx19 = (hash * 3 + 39) / 8 & 0x1f;
                            if (signature.charAt(19) == SignatureUtil.alphabet.charAt(idx19)) {
                                // Integer division truncates toward zero, so with a small hash,
                                // hash / 23 is 0 and idx21 is 67 / 7 = 9.
                                idx21 = (hash / 23 + 67) / 7 & 0x1f;
                                if (signature.charAt(21) == SignatureUtil.alphabet.charAt(idx21)) {
                                    // For example, hash 5 gives 28 / 6 = 4, then (4 + 3) * 7 = 49,
                                    // then 49 & 31 = 17.
                                    idx26 = ((hash + 23) / 6 + 3) * 7 & 0x1f;
                                    if (signature.charAt(26) == SignatureUtil.alphabet.charAt(idx26)) {
                                      checksum = 0;
                                        // Each step XORs a character code into the low byte, looks
                                        // that byte up in the table, and XORs the result with the
                                        // checksum shifted right by 8 bits, in the style of a
                                        // byte-wise CRC.
                                        for (int pos = 0; pos < key.length(); pos++) {
                                            checksum = SignatureUtil.lookupTable[0xFF & (checksum ^ SignatureUtil.charCode(key.charAt(pos)))] ^ (0xFF & checksum >> 8);
                                        }

                                        // Only 10 bits of the checksum are compared: the low 5
                                        // bits select character 0 and the next 5 bits select
                                        // character 1.
                                        if (signature.charAt(0) == SignatureUtil.alphabet.charAt(0x1f & checksum) && signature.charAt(1) == SignatureUtil.alphabet.charAt(0x1f & checksum >> 5)) {
                                            result = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            return result;
    }
}
