/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, through the standard Java
 * crypto API. Both methods use the same fixed IV and the same key derivation from the passphrase,
 * so decrypt only reverses text produced by encrypt with the same passphrase. Ciphertext travels
 * as Base64 without line breaks.
 */
package com.alvinix.cisme.backup.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    /**
     * Shared by encrypt and decrypt; changing it makes existing ciphertext undecryptable.
     */
    private static final byte[] iv = new byte[] { 1, 2, 3, 4, 5, 6, 7,
            8 }; // 8 bytes

    /**
     * Padding rounds the UTF-8 input up to the next multiple of 8 bytes. A 5-byte input becomes 8
     * bytes, or 12 Base64 characters, and an 8-byte input becomes 16 bytes, or 24 characters.
     */
    public static String encrypt(String input, String passphrase)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivspec = new IvParameterSpec(iv);

        // DESKeySpec takes only the first 8 bytes of the UTF-8 passphrase, so passphrases that
        // share those bytes give the same key, and shorter ones throw InvalidKeyException.
        byte[] desKey = new DESKeySpec(
                passphrase.getBytes(Charset.forName("UTF-8"))).
                getKey();

        SecretKeySpec key = new SecretKeySpec(desKey, "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, key, ivspec);
        byte[] encrypted = cipher.doFinal(input.getBytes(
                Charset.forName("UTF-8")));
        // NO_WRAP keeps the result on one line; decrypt decodes with the same flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String input, String passphrase)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Input must be Base64 from encrypt; other text fails here or in doFinal.
        byte[] encryptedBytes = Base64.decode(input, Base64.NO_WRAP);

        IvParameterSpec ivspec = new IvParameterSpec(iv);

        byte[] desKey = new DESKeySpec(
                passphrase.getBytes(Charset.forName("UTF-8"))).
                getKey();

        SecretKeySpec key = new SecretKeySpec(desKey, "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

        // A wrong passphrase usually shows up here as a BadPaddingException rather than as garbled
        // text.
        byte[] plainTextBytes = cipher.doFinal(encryptedBytes);

        return new String(plainTextBytes, Charset.forName("UTF-8"));
    }
}
