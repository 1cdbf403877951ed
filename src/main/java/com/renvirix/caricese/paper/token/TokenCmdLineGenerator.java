/*
 * Command-line entry that reads abi, codice filiale, matricola, profilo and the key numbers E and
 * N, prints the values, builds a token of the com.renvirix.caricese.paper.utility.token package
 * stamped with the current time, encodes it with that package's TokenFunctions and prints a login
 * URL carrying the abi and the encoded token. Argument errors and encoding errors are each
 * rethrown wrapped in a plain Exception with its own message.
 */
package com.renvirix.caricese.paper.token;

import java.math.BigInteger;
import java.util.Date;

public class TokenCmdLineGenerator
{

	public static void main(String[] args) throws Exception
	{
		new TokenCmdLineGenerator().runMain(args);
	}

	public void runMain(String[] args) throws Exception
	{
		// The help test is a substring check, so any first argument found inside that string, such
		// as '-h' or '/', prints usage; a numeric abi never matches.
		if (args.length == 0 || "/? /h -h --help help".contains(args[0].toLowerCase()))
		{
			System.out.println("P@PAER v1.0.0");
			System.out.println("Utility command-line per la generazione di Token di sicurezza");
			System.out.println("USO: " + System.getProperty("sun.java.command")
					+ " <abi> <codice filiale> <matricola> <profilo> <E> <N>");
			System.out.println();
			
			return;
		}

		int abi;
		int codiceFiliale;
		String matricola;
		String profilo;
		Date dataOra;
		BigInteger E;
		BigInteger N;

		try
		{
			// Too few arguments throw ArrayIndexOutOfBoundsException here, which the catch wraps
			// just like a number format error.
			abi = Integer.parseInt(args[0]);
			codiceFiliale = Integer.parseInt(args[1]);
			matricola = args[2];
			profilo = args[3];
			dataOra = new Date();
			E = new BigInteger(args[4]);
			N = new BigInteger(args[5]);
		}
		catch (Exception e)
		{
			throw new Exception("Errore durante la decodifica dei parametri", e);
		}

		System.out.println("Valori del token:");
		System.out.println("ABI       = " + abi);
		System.out.println("FILIALE   = " + codiceFiliale);
		System.out.println("MATRICOLA = " + matricola);
		System.out.println("PROFILO   = " + profilo);
		System.out.println("DATA/ORA  = " + dataOra);
		System.out.println();

		try
		{
			// Argument order differs from the command line: codiceFiliale comes first and abi
			// second.
			com.renvirix.caricese.paper.utility.token.Token token = new com.renvirix.caricese.paper.utility.token.Token(
					codiceFiliale, abi, matricola,
					com.renvirix.caricese.paper.utility.token.Token.Profile.valueOf(profilo));
			String cryptedToken = com.renvirix.caricese.paper.utility.token.TokenFunctions.encode(token, E, N);
			System.out.println("URL LOGIN: https://www.portale.example/paper/tokenlogin.do?abi="
					+ abi
					+ "&token="
					+ cryptedToken);
		}
		catch (Exception e)
		{
			throw new Exception("Errore durante la generazione del token", e);
		}

	}

}
