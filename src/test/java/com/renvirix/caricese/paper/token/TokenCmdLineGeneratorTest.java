/*
 * Runs the command-line token generator with a fresh key pair and checks that the printed login
 * URL carries a token which decodes, with the matching private key, back to the given company
 * code, branch, badge number and profile. Also checks the usage text printed when no arguments are
 * given and the error raised for a non-numeric argument.
 */
package com.renvirix.caricese.paper.token;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;

import com.renvirix.caricese.paper.CatturaOutput;
import com.renvirix.caricese.paper.utility.token.TestToken;
import com.renvirix.caricese.paper.utility.token.TokenFunctions;

class TokenCmdLineGeneratorTest {

	@Test
	void stampaUrlConTokenDecodificabile() throws Exception {
		KeyPair keys = TestToken.test_generateKey();
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		RSAPrivateKey priv = (RSAPrivateKey) keys.getPrivate();
		// Arguments in order: company code, branch, badge number, profile name, then the public
		// exponent and modulus as decimal strings.
		String out = CatturaOutput.di(() -> new TokenCmdLineGenerator().runMain(new String[] {
				"6150", "12", "AB123", "DP", pub.getPublicExponent().toString(), pub.getModulus().toString() }));

		// Takes everything after "&token=" (7 characters long); trim drops the line break println
		// adds after the URL.
		String token = out.substring(out.indexOf("&token=") + 7).trim();
		assertTrue(out.contains("tokenlogin.do?abi=6150&token="));
		// Decoding with the private key of the same pair proves the token was built with the
		// exponent and modulus passed on the command line.
		com.renvirix.caricese.paper.utility.token.Token decoded = TokenFunctions.decode(token, priv);
		assertEquals(6150, decoded.getCodAzienda());
		assertEquals(12, decoded.getFiliale());
		assertEquals("AB123", decoded.getMatricola());
		assertEquals("DP", decoded.getProfilo().name());
	}

	@Test
	void senzaArgomentiStampaUso() throws Exception {
		assertTrue(CatturaOutput.di(() -> new TokenCmdLineGenerator().runMain(new String[0])).contains("USO: "));
	}

	@Test
	void numeroErratoRifiutato() {
		Exception e = assertThrows(Exception.class,
				() -> new TokenCmdLineGenerator().runMain(new String[] { "6150", "x", "1", "SC", "3", "33" }));
		assertEquals("Errore durante la decodifica dei parametri", e.getMessage());
	}
}
