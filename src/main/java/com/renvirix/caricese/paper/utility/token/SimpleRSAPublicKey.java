/*
 * Holds an RSA public key as a bare modulus and public exponent, so any code that accepts an
 * RSAPublicKey can be given a key built from two numbers.
 */
package com.renvirix.caricese.paper.utility.token;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

/**
 * Chiave pubblica RSA costruita direttamente da modulo ed esponente pubblico.
 */
public class SimpleRSAPublicKey implements RSAPublicKey {

	private final BigInteger modulus;
	private final BigInteger publicExponent;

	public SimpleRSAPublicKey(BigInteger n, BigInteger e) {
		this.modulus = n;
		this.publicExponent = e;
	}

	@Override
	public BigInteger getModulus() {
		return modulus;
	}

	@Override
	public BigInteger getPublicExponent() {
		return publicExponent;
	}

	@Override
	public String getAlgorithm() {
		return "RSA";
	}

	/**
	 * Null here means the key has no encoded form, and getEncoded likewise returns null; only the
	 * modulus, the exponent and the algorithm name are available.
	 */
	@Override
	public String getFormat() {
		return null;
	}

	@Override
	public byte[] getEncoded() {
		return null;
	}
}
