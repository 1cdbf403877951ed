/*
 * Tests four things: parsing six semicolon-separated fields into a Token, RSA encoding and
 * decoding through TokenFunctions, the tokens TestToken prints, and a Token pair in another
 * package that must accept the same text. Each test gets fresh keys from
 * TestToken.test_generateKey.
 */
package com.renvirix.caricese.paper.utility.token;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;

import com.renvirix.caricese.paper.CatturaOutput;

class TokenTest {

	static final String TESTO = "0001;6150;2298;SC;2013-06-11;19:22:00";

	@Test
	void valoriNonValidi() {
		// Each case breaks one field. The message checked is the cause's, since valueOf wraps the
		// failed check in a RuntimeException.
		String[][] casi = {
				{ "0001;6150;2298;SC;2013-06-11", "Formato non corretto" },
				{ "001;6150;2298;SC;2013-06-11;19:22:00", "Filiale non corretta" },
				{ "000a;6150;2298;SC;2013-06-11;19:22:00", "Filiale '000a' non corretta" },
				{ "0001;615;2298;SC;2013-06-11;19:22:00", "CodAzienda non corretta" },
				{ "0001;61x0;2298;SC;2013-06-11;19:22:00", "Codice azienda '61x0' non valido" },
				{ "0001;6150;123456;SC;2013-06-11;19:22:00", "Matricola non corretta" },
				{ "0001;6150;2298;XX;2013-06-11;19:22:00", "Profilo 'XX' non valido" },
				{ "0001;6150;2298;SC;11/06/2013;19:22:00", "Ora creazione '11/06/2013 19:22:00' non validi" } };
		for (String[] caso : casi) {
			RuntimeException e = assertThrows(RuntimeException.class, () -> Token.valueOf(caso[0]));
			assertEquals(caso[1], e.getCause().getMessage(), caso[0]);
		}
	}

	@Test
	void codificaEDecodifica() throws Exception {
		KeyPair keys = TestToken.test_generateKey();
		assertTrue(((RSAPublicKey) keys.getPublic()).getModulus().bitLength() >= 2048);
		Token token = Token.valueOf(TESTO);
		String crypted = TokenFunctions.encode(token, (RSAPublicKey) keys.getPublic());
		assertEquals(token, TokenFunctions.decode(crypted, (RSAPrivateKey) keys.getPrivate()));

		// Replaces the 21st character with a different one ('1' becomes '2', anything else becomes
		// '1'). Decoding the altered text must fail with a fixed message.
		String alterato = crypted.substring(0, 20) + (crypted.charAt(20) == '1' ? '2' : '1') + crypted.substring(21);
		Exception e = assertThrows(Exception.class, () -> TokenFunctions.decode(alterato, (RSAPrivateKey) keys.getPrivate()));
		assertEquals("Decodifica token fallita", e.getMessage());
	}

	@Test
	void tokenDiProvaStampati() throws Exception {
		KeyPair keys = TestToken.test_generateKey();
		String out = CatturaOutput.di(() -> TestToken.makeTestData(new int[] { 6150 }, new String[] { "12345" }, new int[] { 7 },
				(RSAPublicKey) keys.getPublic()));
		assertTrue(out.contains("TOKEN SC 6150 - MATRICOLA 12345 -> 0000;6150;12345;SC;"));
		assertTrue(out.contains("TOKEN DP 6150 FILIALE 7 MATRICOLA 12345 -> 0007;6150;12345;DP;"));
		// Takes the text after the first '&token=' up to the end of that line; that token must
		// decode to profile SC.
		String token = out.substring(out.indexOf("&token=") + 7, out.indexOf('\n', out.indexOf("&token=")));
		assertEquals(Token.Profile.SC, TokenFunctions.decode(token, (RSAPrivateKey) keys.getPrivate()).getProfilo());
	}

	@Test
	void copiaNelPackageToken() throws Exception {
		KeyPair keys = TestToken.test_generateKey();
		// The other package's Token must parse the same text, and its decoded form must print back
		// exactly the input.
		com.renvirix.caricese.paper.token.Token token = com.renvirix.caricese.paper.token.Token.valueOf(TESTO);
		String crypted = com.renvirix.caricese.paper.token.TokenFunctions.encode(token, (RSAPublicKey) keys.getPublic());
		assertEquals(TESTO, com.renvirix.caricese.paper.token.TokenFunctions.decode(crypted, (RSAPrivateKey) keys.getPrivate()).toString());
	}
}
