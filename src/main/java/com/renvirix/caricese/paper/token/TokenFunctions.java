/*
 * Turns a Token into a decimal string and back: encode appends a Base64 SHA-1 digest of the token
 * text, reads the UTF-8 bytes as one BigInteger and passes it through RSA.encrypt; decode reverses
 * each step with RSA.decrypt, splits off the digest, recomputes it and only then parses the text
 * into a Token. The key overloads just unpack exponent and modulus from the JCA key objects. Every
 * failure surfaces as a checked Exception wrapping its cause.
 */
package com.renvirix.caricese.paper.token;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.apache.commons.codec.binary.Base64;

public class TokenFunctions {

	public static String encode(Token token, RSAPublicKey pubkey) throws Exception {
		return TokenFunctions.encode(token, pubkey.getPublicExponent(), pubkey.getModulus());
	}

	/**
	 * The token text begins with ASCII, so its first byte is below 0x80 and new BigInteger(bytes)
	 * is positive, keeping every byte.
	 */
	public static String encode(Token token, BigInteger e, BigInteger n) throws Exception {
		try {
			// Costruisce stringa temporanea
			String info = token.toString();
			
			// Calcola l'hash
			String hash = TokenFunctions.calcHash(info);
			
			// Costruice la stringa da criptare
			String tocriptstr = info + ";" + hash;
			
			// Tramuta in bytes
			byte[] tocriptbytes = tocriptstr.getBytes(StandardCharsets.UTF_8);
			
			// Tramuta in intero
			BigInteger tocriptint = new BigInteger(tocriptbytes);

			// Cripta
			BigInteger cryptedInt = RSA.encrypt(tocriptint, e, n, "2");
			
			// Ritorna il risultato come stringa
			return cryptedInt.toString();
		}
		catch (Exception ex) {
			throw new Exception("Criptazione token fallita", ex);
		}
	}

	public static Token decode(String cryptedToken, RSAPrivateKey privkey) throws Exception {
		return TokenFunctions.decode(cryptedToken, privkey.getPrivateExponent(), privkey.getModulus());
	}

	public static Token decode(String cryptedToken, BigInteger d, BigInteger n) throws Exception {
		try {
			// Converte cryptedtoken in BigInteger
			BigInteger cryptedInt = new BigInteger(cryptedToken, 10);

			// Decripta
			BigInteger decryptedInt = RSA.decrypt(cryptedInt, d, n, "2");

			// Trasforma in stringa
			byte[] decryptedBytes = decryptedInt.toByteArray();
			// toByteArray restores the original bytes because the leading byte is ASCII below
			// 0x80, so no sign byte is added and none was stripped.
			String decryptedStr = new String(decryptedBytes, StandardCharsets.UTF_8);

			// Isola l'hash
			int separatorPos = decryptedStr.lastIndexOf(';');
			// The split point is the last ';' because the token text has several while a Base64
			// digest has none; no ';' at all means the decrypted bytes are not a token.
			if(separatorPos < 0)
				throw new Exception("Valori decriptati non corretti");

			// Estrae info e hash
			String info = decryptedStr.substring(0, separatorPos);
			String hash = decryptedStr.substring(separatorPos + 1);
			
			// Ricalcola l'hash
			String newHash = TokenFunctions.calcHash(info);
			
			// Compara l'hash
			if(!newHash.equals(hash))
				throw new Exception("Hash '"+newHash+"' non corrisponde ai dati");

			// Trasforma e ritorna il risultato
			return Token.valueOf(info);

		}
		catch (Exception e)
		{
			throw new Exception("Decodifica token fallita", e);
		}
	}

	private static String calcHash(String stringa) throws NoSuchAlgorithmException {
		// 'SHA' selects SHA-1, so the 20-byte digest becomes 28 Base64 characters.
		MessageDigest md = MessageDigest.getInstance("SHA");
		md.update(stringa.getBytes(StandardCharsets.UTF_8));
		byte[] digest = md.digest();
		return new String(Base64.encodeBase64(digest));
	}	
}
