/*
 * Applies modular exponentiation block by block so integers longer than the modulus can be
 * encrypted and restored. Both methods take the mask as a decimal base string; with "2" a
 * plaintext block holds bitLength(n)-1 bits and a ciphertext block bitLength(n) bits, so decrypt
 * must get the same n and base that encrypt used.
 */
package com.renvirix.caricese.paper.token;

import java.math.BigInteger;

public class RSA
{
	
	// Cifra a blocchi di (bitLength(n)-1) bit, ogni blocco cifrato occupa bitLength(n) bit
    static BigInteger encrypt(BigInteger m, BigInteger e, BigInteger n, String mask) {
    	BigInteger c = new BigInteger("0");
    	int i = 0;
    	BigInteger bitmask = (new BigInteger(mask)).pow(n.bitLength()-1).subtract(new BigInteger("1"));
    	// Loops while m is greater than the mask; with an 8-bit n the mask is 127, so m = 300
    	// splits into block 44 at bit 0 and block 2, encrypted and placed at bit 8.
    	while(m.compareTo(bitmask) == 1) {
    		c = m.and(bitmask).modPow(e, n).shiftLeft(i*n.bitLength()).or(c);
    		m = m.shiftRight(n.bitLength()-1);
    		i++;
    	}
    	c = m.modPow(e, n).shiftLeft(i*n.bitLength()).or(c);
    	return c;
    }
    
    // Operazione inversa di encrypt: blocchi cifrati di bitLength(n) bit
    static BigInteger decrypt(BigInteger c, BigInteger d, BigInteger n, String mask) {
    	BigInteger m = new BigInteger("0");
    	int i = 0;
    	// The mask covers a full ciphertext block of bitLength(n) bits, one more than on
    	// encryption.
    	BigInteger bitmask = (new BigInteger(mask)).pow(n.bitLength()).subtract(new BigInteger("1"));
    	while(c.compareTo(bitmask) == 1) {
    		m = c.and(bitmask).modPow(d, n).shiftLeft(i*(n.bitLength()-1)).or(m);
    		c = c.shiftRight(n.bitLength());
    		i++;
    	}
    	m = c.modPow(d, n).shiftLeft(i*(n.bitLength()-1)).or(m);
    	
    	return m;
    }
    
}
