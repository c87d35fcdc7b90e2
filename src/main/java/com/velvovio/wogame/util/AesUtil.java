/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Both methods use the key
 * string's bytes as the key and one fixed IV, so text from encrypt comes back through decrypt with
 * the same key. Plaintext is converted through GBK, and ciphertext travels as text through this
 * package's Base64.
 */
package com.velvovio.wogame.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil
{
    public static String  decrypt(String s, String s1)      throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte abyte0[] = Base64.decode(s1);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivparameterspec = new IvParameterSpec("0102030405060708".getBytes());
        // s.getBytes() uses the platform default charset and must yield 16, 24 or 32 bytes, or
        // init throws InvalidKeyException.
        SecretKeySpec secretkeyspec = new SecretKeySpec(s.getBytes(), "AES");
        cipher.init(2, secretkeyspec, ivparameterspec);
        byte abyte1[] = cipher.doFinal(abyte0);
        return new String(abyte1, "GBK");
    }

    public static String encrypt(String s, String s1)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivparameterspec = new IvParameterSpec("0102030405060708".getBytes());
        SecretKeySpec secretkeyspec = new SecretKeySpec(s.getBytes(), "AES");
        cipher.init(1, secretkeyspec, ivparameterspec);
        byte abyte1[];
        abyte1 = s1.getBytes("GBK");
        // Padding rounds the GBK bytes up to the next multiple of 16. For example, 5 bytes become
        // 16, which Base64 turns into 24 characters.
        abyte1 = cipher.doFinal(abyte1);
        return Base64.encode(abyte1);
    }
}
