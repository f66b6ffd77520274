package com.android.base.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash {
  public static String md5Hex(String text) {
    String result = null;
    try {
      MessageDigest m = MessageDigest.getInstance("MD5");
      byte[] bl = m.digest(text.getBytes());
      StringBuilder rest = new StringBuilder();
      for (byte it : bl) {
        // force a leading digit so every byte yields two hex characters
        int i = it & 0xFF | 0x100;
        String hex = Integer.toHexString(i);
        rest.append(hex.substring(1, 3));
      } 
      result = rest.toString();
    } catch (NoSuchAlgorithmException e) {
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
    MessageDigest messageDigest = MessageDigest.getInstance(digestType);
    return messageDigest;
  }
  
  public static byte[] md5Bytes(String text) {
    return digestBytes(text.getBytes());
  }
}
