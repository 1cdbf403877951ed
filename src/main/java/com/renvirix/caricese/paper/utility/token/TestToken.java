/*
 * Console harness for the token scheme: it generates or takes RSA key values, prints the
 * configuration lines a server needs, encodes tokens with TokenFunctions and prints login links
 * for them. test1 and test2 round-trip one token and throw when the decoded text differs. The
 * makeTestData chain fans lists of institute codes, staff numbers and branches out into one SC
 * token per staff number and one DP token per branch and staff number. main runs only
 * test3127_PROD.
 */
package com.renvirix.caricese.paper.utility.token;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class TestToken {

	public static KeyPair test_generateKey() throws NoSuchAlgorithmException {
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
		// Each call makes a new 2048-bit pair, so a token from test1 can only be decoded within
		// the same run.
		keyGen.initialize(2048);
		return keyGen.genKeyPair();
	}

	public static void test1() throws Exception {
		// The string follows the six-field layout that Token.setValues parses; its time has whole
		// seconds, so it comes back unchanged.
		Token token = Token.valueOf("0001;6150;2298;SC;2013-06-11;19:22:00");
		KeyPair keypair = test_generateKey();
		RSAPublicKey pubkey = (RSAPublicKey) keypair.getPublic();
		RSAPrivateKey privkey = (RSAPrivateKey) keypair.getPrivate();

		String cripted = TokenFunctions.encode(token, pubkey);
		Token token2 = TokenFunctions.decode(cripted, privkey);

		System.out.println(token);
		System.out.println(cripted);
		System.out.println(token2);
		if (!token.toString().equals(token2.toString())) throw new Exception("DIVERSI");
	}

	public static void creaChiaveIstituto(int abi) throws Exception {
		KeyPair keypair = test_generateKey();
		RSAPublicKey pubkey = (RSAPublicKey) keypair.getPublic();
		RSAPrivateKey privkey = (RSAPrivateKey) keypair.getPrivate();
		
		// The public exponent is printed, but only d and n reach the configuration line.
		printConfig(abi, pubkey.getPublicExponent(), pubkey.getModulus(), privkey.getPrivateExponent());
	}

	public static void test2(int abi) throws Exception {
		
		// Branch 1 is printed as 0001 by Token.format, which meets the four-to-five character rule
		// that decoding applies.
		Token token = new Token(1, 6150, "2298", Token.Profile.SC);
		
		BigInteger e = new BigInteger("65537");
		BigInteger n = new BigInteger("67517723350157480192336300624963445981676233125367045537718845533417024060671");
		BigInteger d = new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_1");

		printConfig(abi, e, n, d);
		String encoded = TokenFunctions.encode(token, e, n);
		Token decoded = TokenFunctions.decode(encoded, d, n);
		
		System.out.println("Token:   " + token);
		System.out.println("Encoded: " + encoded);
		System.out.println("Decoded: " + decoded);
		// Text is compared rather than using equals because the token was stamped with new Date(),
		// whose milliseconds toString drops, so the decoded Date would differ.
		if (! token.toString().equals(decoded.toString())) throw new Exception("DIVERSI");
		
		printURL(abi, encoded);
	}
	
	private static void printConfig(int abi, BigInteger e, BigInteger n, BigInteger d) {
		System.out.println();
		System.out.println("VALORI DA COPIARE NEL FILE DI CONFIGURAZIONE");
		System.out.println();
		System.out.println("# Chiave di decodifica token cifrato per ABi" + abi);
		System.out.println("# e: " + e);
		System.out.println("# n: " + n);
		System.out.println("# d: " + d);
		// The configuration line is token.keys. followed by the code, then d and n joined by an
		// underscore.
		System.out.println("token.keys." + abi + "=" + d + "_" + n);
		System.out.println();		
	}

	private static void printURL(int abi, String encoded) {
		System.out.println();
		// Each link carries the code and the decimal encoded token as query parameters.
		System.out.println("\thttps://www.paper-portal.example/paper/tokenlogin.do?abi=" + abi + "&token=" + encoded);
		System.out.println("\thttp://app-server.example:9080/paper/tokenlogin.do?abi=" + abi + "&token=" + encoded);
		System.out.println("\thttp://localhost:9080/paper/tokenlogin.do?abi=" + abi + "&token=" + encoded);
		System.out.println();
	}

	public static void makeTestData(int abi, int [] filialiProfilo) throws Exception {
		BigInteger e = new BigInteger("65537");
		BigInteger n = new BigInteger("67517723350157480192336300624963445981676233125367045537718845533417024060671");
		BigInteger d = new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_1");

		// Wraps the single code in an array; the next overload supplies the staff number 12345.
		makeTestData(new int[] { abi }, filialiProfilo, e, n, d);
	} 
	private static void makeTestData(int abi[], int [] filialiProfilo, BigInteger e, BigInteger n, BigInteger d) throws Exception {
		makeTestData(abi, new String[] { "12345" }, filialiProfilo, e, n, d);
	}
	private static void makeTestData(int abi[], String[] matricole, int [] filialiProfilo, BigInteger e, BigInteger n, BigInteger d) throws Exception {
		// Only the first code gets a configuration line, although tokens are made for every code
		// in the array.
		printConfig(abi[0], e, n, d);
		
		// From here on only n and e are needed; in this overload d is used just for printing.
		RSAPublicKey pubkey = new SimpleRSAPublicKey(n, e);
		
		makeTestData(abi, matricole, filialiProfilo, pubkey);
	} 
	public static void makeTestData(int abi[], String[] matricole, int [] filialiProfilo, RSAPublicKey pubkey) throws Exception {
		for (int a : abi) {
			for (String m : matricole) {
				makeTokenSC(a, m, pubkey);
			}
			// A null branch list yields SC tokens only. For example, test3127_PROD has 5 staff
			// numbers, giving 5 SC tokens plus 4 branches × 5 = 20 DP tokens, 25 in all.
			if (filialiProfilo != null) {
				for (int f : filialiProfilo) {
					for (String m : matricole) {
						makeTokenDP(a, m, f, pubkey);
					}
				}
			}
		}
	}
	public static void makeTokenSC(int abi, String m, RSAPublicKey pubkey) throws Exception {
		// SC tokens carry branch 0, printed as 0000.
		Token token = new Token(0, abi, m, Token.Profile.SC);
		System.out.println("TOKEN SC " + abi + " - MATRICOLA " + m + " -> " + token);
		printURL(abi, TokenFunctions.encode(token, pubkey.getPublicExponent(), pubkey.getModulus()));		
	}
	public static void makeTokenDP(int abi, String m, int f, RSAPublicKey pubkey) throws Exception {
		// DP tokens carry the branch number as filiale; for example, 701 is printed as 0701.
		Token token = new Token(f, abi, m, Token.Profile.DP);
		System.out.println("TOKEN DP " + abi + " FILIALE " + f + " MATRICOLA " + m + " -> " + token);
		printURL(abi, TokenFunctions.encode(token, pubkey.getPublicExponent(), pubkey.getModulus()));		
	}
	
	static void configurazione6055() throws Exception {
		// With no staff list, each of the two codes gets the single staff number 12345: 1 SC plus
		// 5 DP tokens each, 12 in all.
		makeTestData(new int[] { 6055, 6195 }, 
					 new int[] { 313, 144, 31, 153, 301 },
					 new BigInteger("65537"),
					 new BigInteger("7272679113552950812410528927492285122180259258455078632352497719822437213075793701881540903168548950977820537974810197946970316212808834985417386051438917"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_2"));
	} 
	
	public static void test3127_PROD() throws Exception {
		makeTestData(new int[] { 3127 }, 
					 new String[] { "000", "701", "702", "AAAAA", "BBBBB" }, 
					 new int[] { 701, 702, 703, 704 },
					 new BigInteger("65537"),
					 new BigInteger("7643844973674474443490091174969202451099271677136773162629595373578493830081555799930921897319715812358435971925080750622769764713232268306162177421681257"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_3"));
	} 
	
	public static void test6150() throws Exception {
		// Same lists as test3127_PROD over two codes, so 50 tokens.
		makeTestData(new int[] { 6150, 6120 }, 
					 new String[] { "000", "701", "702", "AAAAA", "BBBBB" }, 
					 new int[] { 701, 702, 703, 704 },
					 new BigInteger("65537"),
					 new BigInteger("67517723350157480192336300624963445981676233125367045537718845533417024060671"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_1"));
	} 
	
	public static void test6230() throws Exception {
		makeTestData(new int[] { 6230 }, 
					 new String[] { "000", "701", "702", "AAAAA", "BBBBB" }, 
					 new int[] { 701, 702, 703, 704 },
					 new BigInteger("65537"),
					 new BigInteger("17499995754816053191"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_4"));
	} 
	
	public static void test5336() throws Exception {
		// One code, staff number 12345 and one branch give 2 tokens.
		makeTestData(new int[] { 5336 }, 
					 new int[] { 314 },
					 new BigInteger("65537"),
					 new BigInteger("17499995754816053191"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_4"));
	} 
	
	static void configurazioneDev99990() throws Exception {
		// Code 99990 has five digits, the longest a decoded token accepts; staff numbers of up to
		// five characters pass the same check.
		makeTestData(new int[] { 99990 }, 
					 new String[] { "1", "2", "3", "4", "5", "MSC" }, 
					 new int[] { 1, 2, 3, 4, 5 },
					 new BigInteger("65537"),
					 new BigInteger("67517723350157480192336300624963445981676233125367045537718845533417024060671"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_1"));
	} 
	
	static void configurazioneDev6060() throws Exception {
		makeTestData(new int[] { 6060 }, 
					 new String[] { "1", "2", "3", "4", "5", "MSC" }, 
					 new int[] { 1, 2, 3, 4, 5 },
					 new BigInteger("65537"),
					 new BigInteger("67517723350157480192336300624963445981676233125367045537718845533417024060671"),
					 new BigInteger("PLACEHOLDER_PRIVATE_EXPONENT_1"));
	} 

	public static void main(String[] args) throws Exception {
		test3127_PROD();
	}
}
