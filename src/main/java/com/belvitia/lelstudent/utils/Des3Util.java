/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key held
 * in a class constant and Base64 text as the ciphertext form. encode throws on any failure, while
 * both decode overloads return their input when decryption fails. Every call rebuilds the key and
 * Cipher, so calls share no state.
 */
package com.belvitia.lelstudent.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {

    /**
     * Converted with the platform default charset; DESedeKeySpec reads the first 24 bytes and
     * throws InvalidKeyException if fewer are present.
     */
    private static final String secretKey = "REPLACE_WITH_3DES_SECRET_KEY";
    /**
     * Used as the CBC initialization vector for encode and the one-argument decode; DESede in CBC
     * mode needs exactly 8 IV bytes or init throws.
     */
    private static final String iv = "52013140";
    private static final String encoding = "utf-8";

    /**
     * 3DES加密
     *
     * @param plainText 普通文本
     */
    public static String encode(String plainText) throws Exception {
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // A null plainText throws NullPointerException to the caller; PKCS5 padding rounds the
        // byte length up to the next multiple of 8, so 5 bytes encrypt to 8 and 8 bytes to 16.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64Util.encode(encryptData);
    }

    /**
     * 描述：解密 3des 算法
     * （1）cryptData为带解密的字符串
     *
     */
    public static String decode(String cryptData) {
        try {
            SecretKey deskey = null;
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            deskey = keyfactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
            byte[] decryptData = cipher.doFinal(Base64Util.decode(cryptData));
            return new String(decryptData, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a wrong key, bad padding or undecodable input gives
        // back cryptData unchanged instead of an error.
        return cryptData;
    }

    /**
     * 描述：解密 3des 算法
     * （1）cryptData为带解密的字符串
     * （2）keyIv为解密使用的向量
     *
     */
    public static String decode(String cryptData, String keyIv) {
        try {
            SecretKey deskey = null;
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            deskey = keyfactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // The IV comes from the caller's string bytes and must be 8 bytes long; otherwise init
            // fails and cryptData is returned.
            IvParameterSpec ips = new IvParameterSpec(keyIv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
            byte[] decryptData = cipher.doFinal(Base64Util.decode(cryptData));
            return new String(decryptData, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cryptData;
    }
}
