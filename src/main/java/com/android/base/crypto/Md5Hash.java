/*
 * Computes MD5 digests, either as 16 raw bytes or as a 32-character lowercase hex string. Input is
 * a byte array or a string encoded with the platform default charset.
 */
package com.android.base.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash {
  public static String md5Hex(String text) {
    String result = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      // A null text throws NullPointerException, which is not caught here.
      byte[] digest = md5.digest(text.getBytes());
      StringBuilder builder = new StringBuilder();
      for (byte it : digest) {
        // force a leading digit so every byte yields two hex characters
        int i = it & 0xFF | 0x100;
        String hex = Integer.toHexString(i);
        // For example, byte -1 becomes 0x1ff, giving hex "1ff" and keeping "ff"; byte 10 becomes
        // "10a" and keeps "0a".
        builder.append(hex.substring(1, 3));
      } 
      result = builder.toString();
    } catch (NoSuchAlgorithmException e) {
      // If MD5 is unavailable the result is an empty string, whereas digestBytes returns null in
      // that case.
      result = "";
    } 
    return result;
  }
  
  public static byte[] digestBytes(byte[] bytes) {
    try {
      MessageDigest md5 = getDigest("MD5");
      md5.update(bytes);
      return md5.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    } 
  }
  
  public static MessageDigest getDigest(String digestType) throws NoSuchAlgorithmException {
    return MessageDigest.getInstance(digestType);
  }
  
  public static byte[] md5Bytes(String text) {
    // Uses the same default-charset encoding as md5Hex, so both digest the same bytes for the same
    // text.
    return digestBytes(text.getBytes());
  }
}
