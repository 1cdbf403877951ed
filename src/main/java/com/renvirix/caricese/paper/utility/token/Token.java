package com.renvirix.caricese.paper.utility.token;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe di appoggio per i token di login.
 * La classe serve sia per la loro codifica, sia per la loro decodifica,
 * sia per la verifica della decodifica.
 */
public class Token {

	// Possibili valori del profilo di login
	public static enum Profile { DP, SC };
	
	// Formattatori, uno per thread
	static final ThreadLocal<SimpleDateFormat> DATETIMEFMT	= ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	/**
	 * SimpleDateFormat keeps parse state internally, hence one instance per thread. DATETIMEFMT
	 * parses what DATEFMT and TIMEFMT print, joined by a space.
	 */
	static final ThreadLocal<SimpleDateFormat> DATEFMT		= ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
	static final ThreadLocal<SimpleDateFormat> TIMEFMT		= ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss"));
	
	Integer	filiale;
	Integer	codAzienda;
	String	matricola;
	Profile	profilo;
	Date	creationDate;
	
	// Costruttore utilizzabile da funzioni statiche dell'oggetto, con i valori settati successivamente
	private Token() { }

	// Costruttore da valori serializzati
	public Token(String values) {
		try {
			setValues(values);
		} catch (ParseException e) {
			// The ParseException is wrapped unchecked so the constructor need not declare it; the
			// cause is kept.
			throw new RuntimeException("Token '" + values + "' non valido", e);
		}
	}

	// costruttore da parametri corretti
	public Token(int filiale, int codAzienda, String matricola, Profile profilo) {
		setValues(filiale, codAzienda, matricola, profilo, new Date());
	}

	// costruttore da parametri corretti con data esplicita
	public Token(int filiale, int codAzienda, String matricola, Profile profilo, Date d) {
		setValues(filiale, codAzienda, matricola, profilo, d);
	}
	
	public Token(Integer filiale, Integer codAzienda, String matricola, Profile profilo) {
		setValues(filiale, codAzienda, matricola, profilo, new Date());
	}

	public Integer getFiliale() {
		return filiale;
	}

	public void setFiliale(Integer filiale) {
		this.filiale = filiale;
	}

	public Integer getCodAzienda() {
		return codAzienda;
	}

	public void setCodAzienda(Integer codAzienda) {
		this.codAzienda = codAzienda;
	}

	public String getMatricola() {
		return matricola;
	}

	public void setMatricola(String matricola) {
		this.matricola = matricola;
	}

	public Profile getProfilo() {
		return profilo;
	}

	public void setProfilo(Profile profilo) {
		this.profilo = profilo;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}


	// crea un token da una stringa nel formato prodotto da toString
	public static Token valueOf(String str) throws IllegalArgumentException {
		try {
			Token result = new Token();
			result.setValues(str);
			return result;
		} catch (ParseException e) {
			// Parse failures surface as RuntimeException with the ParseException as cause.
			throw new RuntimeException("Token '" + str + "' non valido", e);
		}
	}

	/* 	Questo serve a decomporre e analizzare i campi che compongono il token.
 		Segue la formattazione:

 			0001;6150;6667;DP;2013-05-17;21:37:31

 		Cioè nell'ordine dalla sinistra:
 			Codice Filiale
 			Codice Istituto		(ABI)
 			MATRICOLA
 			Tipo di profilo
 			Data in formato ISO (di generazione)
 	  	  	Ora    in formato ISO (di generazione)
	 */
	public void setValues(String values) throws ParseException {
		// Suddivisione campi
		String [] tokens = values.split(";");

		// Controllo del numero dei campi necessari
		if (tokens.length != 6)
			throw new ParseException("Formato non corretto", 0);

		// Date and time travel as two fields and are rejoined with a space, the layout DATETIMEFMT
		// expects.
		String sfiliale		= tokens[0];
		String scodAzienda	= tokens[1];
		String smatricola	= tokens[2];
		String sprofilo		= tokens[3];
		String screationDate	= tokens[4] + " "  + tokens[5];

		// Controllo valori specifici
		if (sfiliale == null || sfiliale.length() < 4 || sfiliale.length() > 5) throw new ParseException("Filiale non corretta", 0);
		// Filiale and codAzienda must be 4 or 5 characters long. toString pads with %04d, so 31
		// becomes "0031", and values over 99999 cannot round-trip.
		if (scodAzienda == null || scodAzienda.length() < 4 || scodAzienda.length() > 5) throw new ParseException("CodAzienda non corretta", 0);
		// The matricola may be empty but not longer than 5 characters, and it cannot contain ';'
		// since split would shift the fields.
		if (smatricola == null || smatricola.length() > 5) throw new ParseException("Matricola non corretta", 0);
		
		// Conversioni
		Integer vfiliale;
		try {
			vfiliale	= Integer.valueOf(sfiliale);
		} catch (Exception e) {
			throw new ParseException("Filiale '" + sfiliale + "' non corretta", 0);
		}
		Integer vcodAzienda;
		try {
			vcodAzienda = Integer.valueOf(scodAzienda);
		} catch (Exception e) {
			throw new ParseException("Codice azienda '" + scodAzienda + "' non valido", 0);
		}
		Profile vprofilo;
		try {
			vprofilo = Profile.valueOf(sprofilo);
		} catch (Exception e) {
			throw new ParseException("Profilo '" + sprofilo + "' non valido", 0);
		}
		Date vcreationDate;
		try {
			// The formatter is lenient by default, so out-of-range parts such as month 13 roll
			// over instead of failing, and trailing text after the seconds is ignored.
			vcreationDate = DATETIMEFMT.get().parse(screationDate);
		} catch (Exception e) {
			throw new ParseException("Ora creazione '" + screationDate + "' non validi", 0);
		}
		
		// Setting
		this.setValues(vfiliale, vcodAzienda, smatricola, vprofilo, vcreationDate);
	}

	/**
	 * Stores the values as given, with no checks; format rules are enforced only by
	 * setValues(String).
	 */
	public void setValues(Integer filiale, Integer codAzienda, String matricola, Profile profilo,
										 Date creationDate)
										 throws IllegalArgumentException {
		this.filiale		= filiale;
		this.codAzienda		= codAzienda;
		this.matricola		= matricola;
		this.profilo		= profilo;
		this.creationDate	= creationDate;
	}

	static String format(Integer val) {
		// Zero-pads to at least four digits: 7 becomes "0007", while 12345 stays "12345".
		return String.format("%04d", val);
	}

	@Override
	public String toString() {
		// Exact inverse of setValues(String). The milliseconds of creationDate are not written.
		return format(filiale) + ";"
				+ format(codAzienda) + ";"
				+ matricola + ";"
				+ profilo + ";"
				+ DATEFMT.get().format(creationDate) + ";"
				+ TIMEFMT.get().format(creationDate);
	}

	@Override
	public boolean equals(Object obj) {
		// The whole Date is compared, milliseconds included. Null fields on this token throw
		// NullPointerException.
		if (obj instanceof Token) {
			Token b = (Token) obj;
			if (creationDate.equals(b.getCreationDate())
					&& profilo.equals(b.getProfilo())
					&& matricola.equals(b.getMatricola())
					&& codAzienda.equals(b.getCodAzienda())
					&& filiale.equals(b.getFiliale())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
