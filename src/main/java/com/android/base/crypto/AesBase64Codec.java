/*
 * Converts strings to and from Base64 text of AES ciphertext, encoding the input as UTF-8 and
 * using one fixed built-in key. It also wraps raw AES encryption for keys the caller supplies.
 * Errors are printed and turned into null.
 */
package com.android.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AesBase64Codec {
  public static String decryptBase64(String cryptBase64) {
    // Null input gives an empty string, while bad Base64 or a decrypt failure gives null.
    // Decrypted bytes are read with the platform default charset.
    if (cryptBase64 == null)
      return "";
    try {
      byte[] encrypted = Base64.decode(cryptBase64, Base64.NO_WRAP);
      return new String(AesCipher.decryptAes(encrypted, "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  public static String encryptBase64(String plainText) {
    if (plainText == null)
      return null; 
    try {
      byte[] bytes = plainText.getBytes(StandardCharsets.UTF_8);
      byte[] result = AesCipher.encryptAes(bytes, "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8));
      // NO_WRAP keeps the Base64 output on a single line with no line breaks.
      return new String(Base64.encode(result, Base64.NO_WRAP));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } 
  }
  
  public static byte[] encryptBytes(byte[] bytes, byte[] key) {
    if (bytes != null && key != null)
      try {
        return AesCipher.encryptAes(bytes, key);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }  
    return null;
  }
}
