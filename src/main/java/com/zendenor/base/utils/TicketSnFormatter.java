/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and carries the ciphertext
 * as Base64 text. A key string becomes key bytes through UTF-8, so it must encode to 16, 24 or 32
 * bytes or cipher init fails. encrypt produces Base64 that decrypt accepts with the same key, and
 * the default-key wrappers pass the class's stored key. format is a second name for decrypt. Every
 * failure is caught and turned into a null return instead of an exception.
 */
package com.zendenor.base.utils;

import android.os.Build;

import com.blankj.utilcode.util.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TicketSnFormatter {
    private final static String UTF8_CHARSET = "UTF-8";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static String defaultKey = "AES_KEY_16_CHARS";

    /**
     * Returns null on any failure, including a null argument or a key of the wrong length, so
     * callers must check for null.
     */
    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            String result = "";
            // 使用Base64编码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = Base64.getEncoder().encodeToString(encryptedBytes);
            } else {
                result = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.NO_WRAP);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithDefaultKey(String channelId) {
        long time = System.currentTimeMillis();
        String result = encrypt(channelId, defaultKey);
        long time2 = System.currentTimeMillis();
        return result;
    }

    /**
     * Reverses encrypt: decodes the Base64, then decrypts with the same key. Malformed Base64
     * raises IllegalArgumentException, and a wrong key or damaged text usually fails the padding
     * check; both are logged and return null.
     */
    public static String decrypt(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes(UTF8_CHARSET);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);//初始化
            byte[] encryptedBytes = new byte[0];
            // 将Base64编码的字符串解码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encryptedBytes = Base64.getDecoder().decode(data);
            } else {
                encryptedBytes = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
            }
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);//解密
            LogUtils.e("asdsad", data + "解密结果" + new String(decryptedBytes, UTF8_CHARSET));
            return new String(decryptedBytes, UTF8_CHARSET);
        } catch (IllegalArgumentException e) {
            LogUtils.e("解密内容：", data);
        } catch (Exception e) {
            LogUtils.e("解密异常内容：", data);
            LogUtils.e("解密异常", e);
        }
        return null;
    }

    public static String decryptWithDefaultKey(String qrCode) {
        long time = System.currentTimeMillis();
        String result = decrypt(qrCode, defaultKey);
        long time2 = System.currentTimeMillis();
        return result;
    }

    /**
     * 显示用的工单号：用 key 解密
     */
    public static String format(String data, String key) {
        return decrypt(data, key);
    }

    /**
     * Prints the default-key encryption of a sample input, for running the class outside the app.
     */
    public static void main(String[] args) {
        String encryptWithDefaultKey = encryptWithDefaultKey("123456");
        System.out.println(encryptWithDefaultKey);
    }
}
