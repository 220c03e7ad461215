/*
 * Generates 2048-bit RSA key pairs, stores and reloads them as raw encoded bytes, and uses them to
 * encrypt, decrypt, sign and verify byte ranges. Keys move between the methods as byte arrays.
 * generateKeyPair puts both encodings into the caller's map, saveKeyPair writes them to two files,
 * and readFile loads a file back. Each crypto method then rebuilds a key from such bytes through
 * KeyFactory, parsing public keys as X.509 and private keys as PKCS#8. No state is kept between
 * calls, and checked failures are logged and turned into false or null, so callers must test the
 * return value.
 */
package com.tormedex.common.security;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Serves as the algorithm for KeyPairGenerator and KeyFactory and as the whole Cipher
     * transformation; since no mode or padding is named, the provider's RSA defaults apply.
     */
    public static final String ALGORITHM = "RSA";
    /**
     * The map keys under which generateKeyPair stores the encoded keys and saveKeyPair reads them
     * back.
     */
    public static final String PUBLIC_KEY_NAME = "PublicKey";
    public static final String PRIVATE_KEY_NAME = "PrivateKey";

    private static final int KEY_SIZE = 2048;
    /**
     * Both signData and verifySignature use this constant, so a signature made here verifies only
     * under the same algorithm name.
     */
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * generate a pair of keys
     * 
     * @param keyPair
     * @return true if success otherwise false
     */
    public static boolean generateKeyPair(Map<String, Object> keyPair) {
	// The caller's map is filled in place; if the algorithm is unavailable the map is left
	// untouched and false is returned.
	KeyPairGenerator keyPairGenerator = null;
	try {
	    keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
	} catch (NoSuchAlgorithmException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	    return false;
	}

	SecureRandom secureRandom = new SecureRandom();

	keyPairGenerator.initialize(KEY_SIZE, secureRandom);
	KeyPair generatedKeyPair = keyPairGenerator.genKeyPair();

	PublicKey publicKey = generatedKeyPair.getPublic();
	PrivateKey privateKey = generatedKeyPair.getPrivate();
	// Stores byte[] encodings rather than key objects, the X.509 public form and the PKCS#8
	// private form, which are the formats the other methods decode.
	keyPair.put(PUBLIC_KEY_NAME, publicKey.getEncoded());
	keyPair.put(PRIVATE_KEY_NAME, privateKey.getEncoded());
	return true;
    }

    /**
     * save a pair of key to files
     * 
     * @param keyPair
     * @param publicKeyFile
     * @param privateKeyFile
     * @return true if success otherwise false
     */
    public static boolean saveKeyPair(Map<String, Object> keyPair,
	    String publicKeyFile, String privateKeyFile) {
	FileOutputStream fileOutputStream = null;
	try {
	    fileOutputStream = new FileOutputStream(publicKeyFile);
	    // The map value must be a byte[]; any other type throws ClassCastException, which these
	    // catch blocks do not handle. An existing file is overwritten, not appended to.
	    fileOutputStream.write((byte[]) keyPair.get(PUBLIC_KEY_NAME));
	    fileOutputStream.close();
	} catch (FileNotFoundException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	    return false;
	} catch (IOException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	    return false;
	}

	// The public key file is written first, so if this second write fails, false is returned while
	// the public key file already written stays on disk.
	try {
	    fileOutputStream = new FileOutputStream(privateKeyFile);
	    fileOutputStream.write((byte[]) keyPair.get(PRIVATE_KEY_NAME));
	    fileOutputStream.close();
	} catch (FileNotFoundException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	    return false;
	} catch (IOException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	    return false;
	}
	return true;
    }

    /**
     * read the file to a byte[]
     * 
     * @param fileName
     * @return byte[]
     */
    public static byte[] readFile(String fileName) {
	byte[] data = null;
	try {
	    File f = new File(fileName);
	    FileInputStream fis = new FileInputStream(f);
	    DataInputStream dis = new DataInputStream(fis);
	    // The buffer is sized from the file length at this moment, so readFully must fill exactly
	    // that many bytes or throw EOFException.
	    data = new byte[(int) f.length()];
	    dis.readFully(data);
	    dis.close();
	    fis.close();
	} catch (FileNotFoundException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	} catch (IOException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	// Stays null when the file cannot be opened.
	return data;
    }

    /**
     * encrypt the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param publicKey
     * @return encrypted data
     */
    public static byte[] encryptWithPublicKey(byte[] data, int offset,
	    int size, byte[] publicKey) {
	byte[] encrypted = null;
	try {
	    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
		    publicKey);
	    KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
	    PublicKey key = keyFactory.generatePublic(x509EncodedKeySpec);
	    // getAlgorithm returns "RSA", so the cipher handles one RSA block. For a 2048-bit key the
	    // input is capped at 256 bytes, less any padding overhead. Larger input throws
	    // IllegalBlockSizeException, which is caught and leaves the result null.
	    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
	    cipher.init(Cipher.ENCRYPT_MODE, key);
	    encrypted = cipher.doFinal(data, offset, size);
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| NoSuchPaddingException | InvalidKeyException
		| IllegalBlockSizeException | BadPaddingException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return encrypted;
    }

    /**
     * encrypt the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param privateKey
     * @return encrypted data
     */
    public static byte[] encryptWithPrivateKey(byte[] data, int offset,
	    int size, byte[] privateKey) {
	byte[] encrypted = null;
	try {
	    PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
		    privateKey);
	    KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
	    PrivateKey key = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
	    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
	    cipher.init(Cipher.ENCRYPT_MODE, key);
	    // The same single-block size limit applies here. The key only differs in being decoded
	    // from PKCS#8 bytes instead of X.509.
	    encrypted = cipher.doFinal(data, offset, size);
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| NoSuchPaddingException | InvalidKeyException
		| IllegalBlockSizeException | BadPaddingException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return encrypted;
    }

    /**
     * decrypt the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param publicKey
     * @return decrypted data
     */
    public static byte[] decryptWithPublicKey(byte[] data, int offset,
	    int size, byte[] publicKey) {
	byte[] decrypted = null;
	try {
	    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
		    publicKey);
	    KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
	    PublicKey key = keyFactory.generatePublic(x509EncodedKeySpec);
	    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    // Any of the caught exceptions, for example key bytes that are not a valid X.509 encoding,
	    // leaves decrypted null.
	    decrypted = cipher.doFinal(data, offset, size);
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| NoSuchPaddingException | InvalidKeyException
		| IllegalBlockSizeException | BadPaddingException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return decrypted;
    }

    /**
     * decrypt the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param privateKey
     * @return decrypted data
     */
    public static byte[] decryptWithPrivateKey(byte[] data, int offset,
	    int size, byte[] privateKey) {
	byte[] decrypted = null;
	try {
	    PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
		    privateKey);
	    KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
	    PrivateKey key = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
	    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    // The given range is expected to be one whole ciphertext block, as produced by an encrypt
	    // method with the matching key.
	    decrypted = cipher.doFinal(data, offset, size);
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| NoSuchPaddingException | InvalidKeyException
		| IllegalBlockSizeException | BadPaddingException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return decrypted;
    }

    /**
     * decrypt the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param privateKey
     * @return decrypted data
     */
    public static byte[] decryptWithKey(byte[] data, int offset, int size,
	    PrivateKey privateKey) {
	byte[] decrypted = null;
	try {
	    // The KeyFactory is created only to get the algorithm name. The key is used as given, so
	    // unlike the byte-array variants there is no decoding step that can fail.
	    Cipher cipher = Cipher.getInstance(KeyFactory.getInstance(ALGORITHM)
		    .getAlgorithm());
	    cipher.init(Cipher.DECRYPT_MODE, privateKey);
	    decrypted = cipher.doFinal(data, offset, size);
	} catch (NoSuchAlgorithmException | NoSuchPaddingException
		| InvalidKeyException | IllegalBlockSizeException
		| BadPaddingException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return decrypted;
    }

    /**
     * sign the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param privateKey
     * @return signature data
     */
    public static byte[] signData(byte[] data, int offset, int size,
	    byte[] privateKey) {
	byte[] signed = null;
	try {
	    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
	    PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(
		    keySpec);
	    Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
	    signature.initSign(key);
	    // Only the bytes from offset up to offset plus size are signed, and verifySignature must
	    // be given the same range for the signature to match.
	    signature.update(data, offset, size);
	    // With a 2048-bit key the signature is 256 bytes long, the size of the modulus.
	    signed = signature.sign();
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| InvalidKeyException | SignatureException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return signed;
    }

    /**
     * verify the data using the rsa algorithm
     * 
     * @param data
     * @param offset
     * @param size
     * @param publicKey
     * @param signData
     * @return true if the signature is valid, otherwise false
     */
    public static boolean verifySignature(byte[] data, int offset, int size,
	    byte[] publicKey, byte[] signData) {
	boolean result = false;
	try {
	    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
	    PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(
		    keySpec);
	    Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
	    signature.initVerify(key);
	    signature.update(data, offset, size);
	    // False covers both a signature that does not match and any failure to decode the key or
	    // process the signature, so the result alone cannot tell them apart.
	    result = signature.verify(signData);
	} catch (NoSuchAlgorithmException | InvalidKeySpecException
		| SignatureException | InvalidKeyException ex) {
	    Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null,
		    ex);
	}
	return result;
    }
}
