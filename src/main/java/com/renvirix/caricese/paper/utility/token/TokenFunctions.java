/*
 * Turns a Token into a decimal string and back. The token text plus a SHA hash is read as one
 * integer and run through RSA block encryption. Decode reverses each step and rejects the result
 * unless the hash recomputes to the same value. Each failure surfaces as a wrapped Exception.
 */
package com.renvirix.caricese.paper.utility.token;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.apache.commons.codec.binary.Base64;

public class TokenFunctions {

	public static String encode(Token token, RSAPublicKey pubkey) throws Exception {
		return encode(token, pubkey.getPublicExponent(), pubkey.getModulus());
	}
	public static String encode(Token token, BigInteger e, BigInteger n) throws Exception {
		try {
			String info = token.toString();
			String hash = calcHash(info);
			// The hash follows a final ';', which decode finds with lastIndexOf because Base64
			// output never contains ';'.
			String tocriptstr = info + ";" + hash;
			// The first byte is an ASCII character below 0x80, so the two's-complement integer is
			// positive and toByteArray later gives back the same bytes with no leading sign byte.
			BigInteger tocriptint = new BigInteger(tocriptstr.getBytes(StandardCharsets.UTF_8));
			BigInteger cryptedInt = RSA.encrypt(tocriptint, e, n, "2");
			return cryptedInt.toString();
		} catch (Exception ex) {
			throw new Exception("Criptazione token fallita", ex);
		}
	}
	
	public static Token decode(String cryptedToken, RSAPrivateKey privkey) throws Exception {
		return decode(cryptedToken, privkey.getPrivateExponent(), privkey.getModulus());
	}
	
	public static Token decode(String cryptedToken, BigInteger d, BigInteger n) throws Exception {
		try {
			BigInteger cryptedInt = new BigInteger(cryptedToken, 10);
			BigInteger decryptedInt = RSA.decrypt(cryptedInt, d, n, "2");
	
			byte decryptedBytes[] = decryptedInt.toByteArray();
	
			String decryptedStr = new String(decryptedBytes, StandardCharsets.UTF_8);
	
			int separatorPos = decryptedStr.lastIndexOf(';');
			
			if (separatorPos < 0) throw new Exception ("Valori decriptati non corretti");
			
			String info = decryptedStr.substring(0, separatorPos);
			String hash = decryptedStr.substring(separatorPos + 1);
	
			String newHash = calcHash(info);
			
			if (!newHash.equals(hash)) throw new Exception ("Hash '" + newHash + "' non corrisponde ai dati");
	
			return Token.valueOf(info);
		} catch (Exception e) {
			throw new Exception("Decodifica token fallita", e);
		}
	}

	private static String calcHash(String stringa) throws NoSuchAlgorithmException
	{
		// "SHA" names SHA-1 in the standard providers; its 20-byte digest becomes 28 Base64
		// characters.
		MessageDigest md = MessageDigest.getInstance("SHA");

		md.update(stringa.getBytes(StandardCharsets.UTF_8));

		byte[] digest = md.digest();

		return new String(Base64.encodeBase64(digest));
	}
	

}
