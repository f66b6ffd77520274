package com.android.base.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AesBase64CodecTest {

    @Test
    public void base64BodyRoundTripsAndIsNotPlainText() {
        String body = "{\"userId\":42,\"name\":\"歌\"}";
        String sealed = AesBase64Codec.encryptBase64(body);
        assertNotEquals(body, sealed);
        assertEquals(body, AesBase64Codec.decryptBase64(sealed));
        assertEquals("", AesBase64Codec.decryptBase64(null));
        assertNull(AesBase64Codec.decryptBase64("not a sealed body"));
    }

    @Test
    public void bytesWithOwnKeyDecryptOnlyWithThatKey() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "reward".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesBase64Codec.encryptBytes(plain, key);
        assertEquals(16, sealed.length);
        assertArrayEquals(plain, AesCipher.decryptAes(sealed, key));
        assertNull(AesBase64Codec.encryptBytes(plain, null));
    }

    @Test
    public void md5HexKeepsLeadingZeros() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Hash.md5Hex("a"));
    }
}
