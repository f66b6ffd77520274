/*
 * Runs single-call AES encryption and decryption through javax.crypto. The Aes methods fix the
 * transformation to AES/ECB/PKCS5Padding, and the With methods turn raw key bytes into a key
 * through toKey. encrypt and decrypt build a Cipher for the given transformation and process the
 * whole input in one doFinal. Exceptions from the provider pass straight to the caller.
 */
package com.android.base.crypto;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
  /**
   * PKCS5 padding fills the input out to whole 16-byte blocks. For example, 20 bytes of plaintext
   * become 32 bytes of ciphertext.
   */
  private static final String AES_ECB_PKCS5_PADDING = "AES/ECB/PKCS5Padding";
  
  public static byte[] decrypt(byte[] content, Key key, String cipherType) throws Exception {
    Cipher cipher = Cipher.getInstance(cipherType);
    cipher.init(Cipher.DECRYPT_MODE, key);
    return cipher.doFinal(content);
  }
  
  public static byte[] decryptAes(byte[] content, byte[] key) throws Exception {
    return decryptWith(content, key, AES_ECB_PKCS5_PADDING);
  }
  
  public static byte[] decryptWith(byte[] data, byte[] key, String cipherType) throws Exception {
    return decrypt(data, toKey(key), cipherType);
  }
  
  public static byte[] encrypt(byte[] content, Key key, String encryptType) throws Exception {
    Cipher cipher = Cipher.getInstance(encryptType);
    cipher.init(Cipher.ENCRYPT_MODE, key);
    return cipher.doFinal(content);
  }
  
  public static byte[] encryptAes(byte[] content, byte[] key) throws Exception {
    return encryptWith(content, key, AES_ECB_PKCS5_PADDING);
  }
  
  public static byte[] encryptWith(byte[] data, byte[] key, String cipherType) throws Exception {
    return encrypt(data, toKey(key), cipherType);
  }
  
  public static Key toKey(byte[] key) {
    // AES accepts 16-, 24- or 32-byte keys; other non-empty lengths fail when the cipher is
    // initialised, not here.
    return new SecretKeySpec(key, "AES");
  }
}
