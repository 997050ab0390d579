// Stand-in for kobjects' Base64 (org.kobjects.base64, not served by any registry): a small working
// replacement handing on to java.util.Base64. Only what the app's callers use.
package org.kobjects.base64;

public class Base64 {

    /**
     * Decodes Base64 text to bytes. Line breaks and other characters outside the Base64 alphabet
     * are skipped (MIME decoding).
     */
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
