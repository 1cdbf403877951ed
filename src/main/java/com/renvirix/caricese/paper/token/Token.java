/*
 * Holds filiale, codAzienda, matricola, profilo and a creation time, and converts them to and from
 * a six-field semicolon text. setValues(String) checks field lengths, parses each part and then
 * hands off to the five-argument setValues, where every constructor and valueOf also end. toString
 * writes the same layout, with date and time as separate fields, so its output parses back through
 * setValues(String) when the values fit the checked lengths.
 */
package com.renvirix.caricese.paper.token;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Token
{
	static public enum Profile { DP, SC };
	
	/**
	 * Formatters are kept per thread because SimpleDateFormat is not thread-safe; DATETIMEFMT
	 * parses, while DATEFMT and TIMEFMT write the two halves.
	 */
	static final ThreadLocal<SimpleDateFormat> DATETIMEFMT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")); 
	static final ThreadLocal<SimpleDateFormat> DATEFMT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd")); 
	static final ThreadLocal<SimpleDateFormat> TIMEFMT = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss")); 
	
	Integer filiale;
	Integer codAzienda;
	String matricola;
	Profile profilo;
	Date creationDate;
	
	

	/**
	 * Used only by valueOf, which fills every field through setValues right after.
	 */
	private Token() {}
	
	/**
	 * Wraps the checked ParseException in a RuntimeException, so an invalid string fails
	 * construction without a throws clause.
	 */
	public Token(String values)
	{
		try
		{
			setValues(values);
		}
		catch (ParseException e)
		{
			throw new RuntimeException("Token '"+values+"' non valido", e);
		}
	}
	
	
	public Token(int filiale, int codAzienda, String matricola, Profile profilo)
	{
		this.setValues(filiale, codAzienda, matricola, profilo, new Date());
	}
	
	
	public Token(int filiale, int codAzienda, String matricola, Profile profilo, Date date)
	{
		this.setValues(filiale, codAzienda, matricola, profilo, date);
	}
	
	
	public Token(Integer filiale, Integer codAzienda, String matricola, Profile profilo)
	{
		this.setValues(filiale, codAzienda, matricola, profilo, new Date());
	}

	
	public Integer getFiliale()
	{
		return filiale;
	}


	public void setFiliale(Integer filiale)
	{
		this.filiale = filiale;
	}


	public Integer getCodAzienda()
	{
		return codAzienda;
	}


	public void setCodAzienda(Integer codAzienda)
	{
		this.codAzienda = codAzienda;
	}


	public String getMatricola()
	{
		return matricola;
	}


	public void setMatricola(String matricola)
	{
		this.matricola = matricola;
	}


	public Profile getProfilo()
	{
		return profilo;
	}


	public void setProfilo(Profile profilo)
	{
		this.profilo = profilo;
	}


	public Date getCreationDate()
	{
		return creationDate;
	}


	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	
	public static Token valueOf(String str) throws IllegalArgumentException
	{
		try
		{
			Token result = new Token();
			result.setValues(str);
			return result;
		}
		catch (ParseException e)
		{
			throw new RuntimeException("Token '"+str+"' non valido", e);
		}
	}

	
	public void setValues(String values) throws ParseException
	{
		// split drops trailing empty strings, so "1234;1234;A;DP;x;" has five tokens and fails
		// here.
		String tokens[] = values.split(";");
		if (tokens.length != 6)
		{
			throw new ParseException("Formato non corretto", 0);
		}
		
		String filialeText = tokens[0];
		String aziendaText = tokens[1];
		String matricolaText = tokens[2];
		String profiloText = tokens[3];
		// Rejoins the date and time fields that toString separates, so DATETIMEFMT can parse them
		// as one value.
		String creationDateTime = tokens[4] + " " + tokens[5];

		// Verifiche di formato sui singoli valori
		// Verifiche di covenzione dataora YYYY-MM-DD hh:mm:ss
		// Filiale in formato di 4 o 5 caratteri
		if (filialeText==null || filialeText.length()<4 || filialeText.length()>5)
		{
			// Length is checked before parsing, so '0012' passes but '12' fails even though both
			// are numeric.
			throw new ParseException("Filiale non corretta", 0);
		}
		// Codazienda in formato di 4 o 5 caratteri
		if (aziendaText==null || aziendaText.length()<4 || aziendaText.length()>5)
		{
			throw new ParseException("CodAzienda non corretta", 0);
		}
		// Matricola in formato di 5 caratteri al max
		if (matricolaText==null || matricolaText.length()>5)
		{
			// Only an upper bound applies, so an empty matricola is accepted.
			throw new ParseException("Matricola non corretta", 0);
		}

		Integer valFiliale;
		try {
			valFiliale = Integer.valueOf(filialeText);
		} catch (Exception e) {
			throw new ParseException("Filiale '"+filialeText+"' non corretta", 0);
		}
		
		Integer valAzienda;
		try {
			valAzienda = Integer.valueOf(aziendaText);
		} catch (Exception e) {
			throw new ParseException("Codice azienda '"+aziendaText+"' non valido", 0);
		}
		
		Profile valProfilo;
		try {
			// Enum lookup is case-sensitive: 'DP' and 'SC' pass, 'dp' fails.
			valProfilo = Profile.valueOf(profiloText);
		} catch (Exception e) {
			throw new ParseException("Profilo '"+profiloText+"' non valido", 0);
		}
		
		Date valCreationDateTime;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
			// over instead of failing.
			valCreationDateTime = DATETIMEFMT.get().parse(creationDateTime);
		} catch (Exception e) {
			throw new ParseException("Ora creazione '"+creationDateTime+"' non validi", 0);
		}

		
		setValues(valFiliale, valAzienda, matricolaText, valProfilo, valCreationDateTime);
	}

	
	/**
	 * Costruisce l'oggetto token
	 */
	public void setValues(Integer filiale, Integer codAzienda, String matricola, Profile profilo, Date creationDate) throws IllegalArgumentException
	{
		this.filiale = filiale;
		this.codAzienda = codAzienda;
		this.matricola = matricola;
		this.profilo = profilo;
		this.creationDate = creationDate;
	}
	
	
	/**
	 * Formatta il valore su 4 cifre
	 */
	static String format(Integer val)
	{
		// Zero-pads to four digits: 12 becomes '0012', while 12345 keeps its five digits and still
		// passes the length check on parsing.
		return String.format("%04d", val);
	}
	
	
	@Override
	public String toString()
	{
		// Output has six fields, the date as yyyy-MM-dd and the time as HH:mm:ss, matching the
		// split and the DATETIMEFMT pattern in setValues.
		return format(filiale)
				+ ";"
				+ format(codAzienda)
				+ ";"
				+ matricola
				+ ";"
				+ profilo
				+ ";"
				+ DATEFMT.get().format(creationDate)
				+ ";"
				+ TIMEFMT.get().format(creationDate);
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		// Equal only when all five fields match, creationDate to the millisecond, so a token
		// rebuilt from toString matches its source only if the source had zero milliseconds.
		if(obj instanceof Token) {
			Token b = (Token)obj;
			if(
					creationDate.equals(b.getCreationDate()) &&
					profilo.equals(b.getProfilo()) &&
					matricola.equals(b.getMatricola()) &&
					codAzienda.equals(b.getCodAzienda()) &&
					filiale.equals(b.getFiliale())
				)
				return true;
			return false;
		}
		return false;
	}
	
}
