package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class for doing security operations with RSA, AES and HMAC
 */
public class CryptoUtils {

	/**
	 * Use a public key string to encrypt a message.
	 *
	 * @param secruetMessage
	 *            The message you are going to encrypt
	 * @param publicKey
	 *            The base64 form of the public key
	 * @return The base64 form of the encrypted message
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptWithPublicKey(String secruetMessage,
			String publicKey) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Base64 with NO_WRAP; the key bytes must be an X.509 public key encoding, otherwise
		// generatePublic throws InvalidKeySpecException.
		byte[] publicKeyByte = Base64.decode(publicKey, Base64.NO_WRAP);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyByte);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		PublicKey pk = kf.generatePublic(x509KeySpec);
		// OAEP with SHA-1 limits one call to the key size minus 42 bytes: a 2048-bit key takes at
		// most 256 - 42 = 214 UTF-8 bytes, and longer input throws IllegalBlockSizeException. The
		// padding must match the one in decryptWithPrivateKey.
		Cipher encryCipher = Cipher
				.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
		encryCipher.init(Cipher.ENCRYPT_MODE, pk);
		byte[] encryByte = encryCipher.doFinal(secruetMessage
				.getBytes("UTF-8"));
		// NO_WRAP keeps the output on one line so it can sit between '$' separators; the Base64
		// alphabet never contains '$'.
		return Base64.encodeToString(encryByte, Base64.NO_WRAP);
	}

	/**
	 * Use a private key and a nonce to decrypt an AES encrypted message.
	 *
	 * @param message
	 *            The encrypted message
	 * @param encrpEphem
	 *            The AES key, encrypted with the RSA public key
	 * @param sCRYPTO_Nonce
	 *            The base64 form of the nonce
	 * @param privateKey
	 *            Your private key
	 * @return The plain decrypted string, or null on failure
	 */
	public static String decryptPayload(String message, String encrpEphem,
			String sCRYPTO_Nonce, String privateKey) {

		// Any failure in RSA unwrap, nonce decoding or AES decryption is printed and yields null;
		// no exception reaches the caller.
		String result = null;
		try {
			// The RSA-decrypted bytes are used directly as the AES key, so they must be 16, 24 or
			// 32 bytes long.
			byte[] stringifiedEphem = decryptWithPrivateKey(encrpEphem,
					privateKey);
			// The nonce travels Base64-encoded; once decoded it must be 8 bytes so buildCtrIv
			// yields a 16-byte IV.
			byte[] nonce = Base64.decode(sCRYPTO_Nonce,
					Base64.NO_WRAP);

			result = decryptAes(message, stringifiedEphem, nonce);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Encrypt a message with AES and sign it with HMAC.
	 *
	 * @param payload
	 *            The message you are going to encrypt
	 * @param gatewayPublicKey
	 *            The RSA public key used to encrypt the AES & MAC key
	 * @param EVP_ID
	 *            Version of the envelope, put in front of it
	 * @param hmacTempKey
	 *            Key for HMAC operations
	 * @param aesTempKey
	 *            Key for AES encryption operations
	 * @param aesNonce
	 *            Nonce for the counter block IV
	 * @return envelope EVP_ID$encrypted_mac_key$encrypted_aes_key$aes_nonce$aes_encrypted_msg$mac,
	 *         or null on failure
	 */
	public static String encryptPayload(String payload,
			String gatewayPublicKey, String EVP_ID, String hmacTempKey,
			String aesTempKey, String aesNonce) {

		// Stays null when any step throws, so callers must check the result.
		String envelope = null;

		try {
			// Both temporary keys are wrapped separately with the same public key, so each must
			// fit the OAEP size limit.
			String encrpMAC = encryptWithPublicKey(hmacTempKey,
					gatewayPublicKey);
			String encrpAES = encryptWithPublicKey(aesTempKey,
					gatewayPublicKey);

			// The same nonce bytes go into the envelope Base64-encoded and into the counter block
			// raw; the receiver decodes the former to rebuild the latter.
			String encryNonce = Base64.encodeToString(aesNonce.getBytes(),
					Base64.NO_WRAP);

			// The AES key is the raw bytes of aesTempKey: 16 single-byte characters give AES-128,
			// and a byte length other than 16, 24 or 32 makes init throw InvalidKeyException.
			String encryPayload = encryptAes(payload.getBytes("UTF-8"),
					aesTempKey.getBytes(), aesNonce.getBytes());

			// The MAC covers only the nonce and ciphertext fields joined by '$'; verifyMac
			// rebuilds exactly this string, so both sides must keep the same format.
			String macBase64 = encryNonce + "$" + encryPayload;

			byte[] hmac = hmacSha256(macBase64.getBytes(),
					hmacTempKey.getBytes());

			String macBase64Hash = Base64.encodeToString(hmac,
					Base64.NO_WRAP);

			// Field order is fixed; decryptEnvelope reads the fields by index 1 to 5.
			envelope = EVP_ID + "$" + encrpMAC + "$" + encrpAES + "$"
					+ encryNonce + "$" + encryPayload + "$" + macBase64Hash;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return envelope;
	}

	/**
	 * Decrypt an AES/CTR encrypted payload.
	 *
	 * @param payload
	 *            The base64 form of the AES encrypted payload
	 * @param secretKey
	 *            The AES Key
	 * @param aesNonce
	 *            The nonce used for the counter block IV
	 * @return The plain string of decrypted result
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptAes(String payload, byte[] secretKey,
			byte[] aesNonce) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// CTR needs no padding, so ciphertext length equals plaintext length.
		SecretKey aesKey = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// The IV must be rebuilt from the nonce used for encryption, or the output is garbage
		// without any exception.
		cipher.init(Cipher.DECRYPT_MODE, aesKey, buildCtrIv(aesNonce));
		byte[] decrypted = cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP));
		// A wrong key or nonce gives garbled text here, not an error.
		return new String(decrypted, "UTF-8");
	}

	/**
	 * Encrypt a payload with AES/CTR.
	 *
	 * @param payload
	 *            The payload to encrypt
	 * @param secretKey
	 *            The AES Key, this is a byte[] form of string
	 * @param aesNonce
	 *            The nonce, this is a byte[] form of string
	 * @return The base64 form of the encrypted payload
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptAes(byte[] payload, byte[] secretKey,
			byte[] aesNonce) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// Key length rules are the same as in decryptAes; the counter starts at 1 as built by
		// buildCtrIv.
		SecretKey aesKey = new SecretKeySpec(secretKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey, buildCtrIv(aesNonce));
		byte[] encrypted = cipher.doFinal(payload);
		String result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
		return result;
	}

	/**
	 * Build the counter block IV for AES: the nonce followed by an 8-byte
	 * counter starting at 1.
	 */
	private static IvParameterSpec buildCtrIv(byte[] aesNonce) {

		// Big-endian counter value 1 in the last 8 bytes; CTR mode increments it once per 16-byte
		// block.
		byte[] counter = new byte[8];
		counter[0] = 0;
		counter[1] = 0;
		counter[2] = 0;
		counter[3] = 0;
		counter[4] = 0;
		counter[5] = 0;
		counter[6] = 0;
		counter[7] = 1;

		// AES needs a 16-byte IV, so only an 8-byte nonce works (8 + 8 = 16); other lengths make
		// cipher.init throw InvalidAlgorithmParameterException.
		byte[] aesIv = new byte[aesNonce.length + counter.length];

		for (int i = 0; i < aesNonce.length; i++) {
			aesIv[i] = aesNonce[i];
		}
		for (int i = 0; i < counter.length; i++) {
			aesIv[aesNonce.length + i] = counter[i];
		}

		return new IvParameterSpec(aesIv);
	}

	/**
	 * HMAC SHA256
	 */
	public static byte[] hmacSha256(byte[] message, byte[] secKey) throws InvalidKeyException,
			NoSuchAlgorithmException {
		byte[] resultHmacSha256 = null;
		// Produces 32 bytes; their Base64 form is 44 characters.
		SecretKey key = new SecretKeySpec(secKey, "HmacSHA256");

		Mac hmac = Mac.getInstance(key.getAlgorithm());
		hmac.init(key);
		resultHmacSha256 = hmac.doFinal(message);

		return resultHmacSha256;
	}

	/**
	 * Decrypt data with a private key, using RSA with
	 * OAEPWithSHA1AndMGF1Padding padding.
	 *
	 * @param data
	 *            The base64 form of the encrypted data
	 * @param encryPrivKey
	 *            The base64 form of the PKCS#8 private key
	 * @return raw data
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptWithPrivateKey(String data,
			String encryPrivKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// The key is Base64 PKCS#8; a wrong key or corrupted data makes doFinal throw
		// BadPaddingException.
		byte[] privateKeyByte = Base64.decode(encryPrivKey, Base64.NO_WRAP);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privKey = keyFactory.generatePrivate(keySpec);
		Cipher cipher = Cipher
				.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privKey);
		return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
	}

	/**
	 * Split a received envelope
	 * (version$mac_key$aes_key$nonce$payload$mac), verify its MAC and decrypt
	 * its payload. Returns null if the MAC does not match.
	 */
	public static String decryptEnvelope(String envelope, String myPrivateKey) {
		// Expects at least six '$'-separated fields; fewer make the indexing below throw
		// ArrayIndexOutOfBoundsException. Field 0, the version, is not checked.
		String[] itms = envelope.split("\\$");
		String encrpMAC = itms[1];
		String encrpEphem = itms[2];
		String encryPayload = itms[4];
		String nonce = itms[3];
		String mac = itms[5];
		// The MAC is checked before any decryption, so a changed nonce or payload returns null
		// without unwrapping the AES key.
		if (!verifyMac(nonce + "$" + encryPayload, mac, encrpMAC, myPrivateKey)) {
			return null;
		}
		return decryptPayload(encryPayload, encrpEphem, nonce, myPrivateKey);
	}

	private static boolean verifyMac(String macData, String mac,
			String encrpMAC, String privateKey) {
		try {
			// The MAC key is the RSA-unwrapped bytes of field 1; any failure in this block returns
			// false.
			byte[] macKey = decryptWithPrivateKey(encrpMAC, privateKey);
			byte[] expected = hmacSha256(macData.getBytes("UTF-8"), macKey);
			byte[] received = Base64.decode(mac, Base64.NO_WRAP);
			// Compares the full arrays; differing lengths give false.
			return MessageDigest.isEqual(expected, received);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
