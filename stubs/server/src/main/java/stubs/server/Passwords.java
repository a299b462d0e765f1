/*
 * Backend stand-in for the app's HTTP backend (stubs/server): how a password the app sends is
 * compared with the one the stand-in holds.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import javax.crypto.Cipher;

/**
 * The app sends passwords through IUserModuleProviderHelper.digestPassword (missing from the tree);
 * the host's IUserModuleProviderImpl.encryptLoginPass RSA-encrypts them (RSA/ECB/PKCS1Padding,
 * Base64 NO_WRAP) with a fixed public key whose private key nobody has, and ScaffoldRepository sends a
 * lowercase SHA-256 hex (String.digestLoginPass). UtilsKt also offers MD5 hex and MD5/SHA-256 then RSA.
 *
 * <p>So a sent password matches the held one when, after RSA-decrypting it with this stand-in's own
 * key pair (if it is such a ciphertext), it equals the held password, or its SHA-256 hex or MD5 hex
 * (either way round). A ciphertext made with the app's own fixed key cannot be read by anyone and
 * never matches. Tests read the stand-in's public key from {@link State#rsaPublicKeyBase64()}.
 */
public final class Passwords {

    private final KeyPair keyPair;

    public Passwords() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keyPair = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** X.509 public key, Base64 (the form the app's loadPublicKey(publicKeyString) takes). */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** RSA/ECB/PKCS1Padding with the stand-in's public key, Base64 without wrapping (as the app does). */
    public String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text if {@code sent} is a Base64 RSA ciphertext made with this stand-in's key; else {@code sent}. */
    public String decryptIfOurs(String sent) {
        if (sent == null) return null;
        int modulusBytes = (((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() + 7) / 8;
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(sent.trim().replace("\n", "").replace("\r", ""));
        } catch (IllegalArgumentException e) {
            return sent;
        }
        if (bytes.length != modulusBytes) return sent;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(c.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }

    /** Does the password the app sent match the held one? */
    public boolean matches(String held, String sent) {
        if (held == null || sent == null || sent.isEmpty()) return false;
        String given = decryptIfOurs(sent);
        Set<String> heldForms = forms(held);
        if (heldForms.contains(given) || heldForms.contains(given.toLowerCase(Locale.ROOT))) return true;
        return forms(given).contains(held) || forms(given).contains(held.toLowerCase(Locale.ROOT));
    }

    /** The form a newly set password is held in: the decrypted text when it was our ciphertext, else as sent. */
    public String toHeld(String sent) {
        return decryptIfOurs(sent);
    }

    public static String sha256Hex(String s) {
        return hex("SHA-256", s);
    }

    public static String md5Hex(String s) {
        return hex("MD5", s);
    }

    private static Set<String> forms(String s) {
        Set<String> f = new LinkedHashSet<>();
        f.add(s);
        f.add(sha256Hex(s));
        f.add(md5Hex(s));
        return f;
    }

    private static String hex(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
