package com.renvirix.caricese.paper.utility.macro;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Un semplice mecanismo di espansione macro
 * 
 *         String str = "From ${m1} to ${m2} and between (${from},${to})";
 *         Map<String,Object> vars = new HashMap<String,Object>();
 *         vars.put("m1", "10On"); vars.put("m2", "13"); vars.put("from", 40); 
 *         vars.put("to", 50);
 *         MacroExpander me = new MacroExpander(); 
 *         String msg = me.expand(str, vars);
 *         
 *         
 * 
 */
public class MacroExpander {
    /** Formato per i diversi tipi di parametri */
    Map<Class<?>, String> typeFormats;
    
    /** Formati legati alle variabili */
    Map<String, String> macroFormats;
    
    /** Variabili del context */
    Map<String, Object> macroValues;
    
    /** Le variabili devono sempre essere definite */
    boolean valuesRequired;

    /** Valore da utilizzare se la variabile non e' definita e valuesRequired e' false */
    String defaultValue;
    
    // Utility
    
    /**
     * Applica espansione macro
     * @param str
     * @param values
     * @return
     */
    public static String expand(String str, Map<String, Object> values) {
        // Missing macros are left as written unless a default value is set.
        return expand(str, values, false);	
    }

    /**
     * Applica espansione macro
     * @param str
     * @param values
     * @param valuesRequired
     * @return
     */
    public static String expand(String str, Map<String, Object> values, boolean valuesRequired) {
    	// A new expander per call, so each call starts from the built-in type formats and no
    	// per-macro formats.
    	MacroExpander expander = new MacroExpander();
    	expander.setValues(values);
    	expander.setValuesRequired(valuesRequired);
    	return expander.expand(str);
    }
    
    public MacroExpander() { 
    	valuesRequired = false;
    	defaultValue = null;
    	// After the defaults, so that a subclass's initValues can set its own default value.
    	initTypeFormats();
    	initMacroFormats();
    	initValues();
    }
    
    /**
     * Lookup is by exact class of the value, not by superclass; a value whose class is not listed
     * here makes expansion fail.
     */
    protected void initTypeFormats() {
    	typeFormats = new HashMap<Class<?>, String>();
    	typeFormats.put(Object.class, "%s");
    	typeFormats.put(Boolean.class,"%s");
    	typeFormats.put(Short.class, "%s");
    	typeFormats.put(Integer.class, "%d");
    	typeFormats.put(Long.class, "%d");
    	typeFormats.put(Float.class, "%f");
    	typeFormats.put(Double.class, "%f");
    	typeFormats.put(String.class, "%s");
    	// Each %t conversion uses its own argument, which is why expand passes the value many
    	// times.
    	typeFormats.put(Date.class, "%tY-%tm-%td %tH-%tM-%tS");
    	typeFormats.put(GregorianCalendar.class, "%tY-%tm-%td %tH-%tM-%tS");
    	typeFormats.put(Calendar.class, "%tY-%tm-%td %tH-%tM-%tS");
    	typeFormats.put(BigDecimal.class, "%s");
    	typeFormats.put(File.class, "%s");
    }
    
    protected void initMacroFormats() {
    	macroFormats = new HashMap<String, String>();
    }
 
    protected void initValues() {
    	macroValues = new HashMap<String, Object>();
    }
    
    
    //
    // Formati   
    //
    
	/**
	 * Set del formato per operare sul tipo
	 * @param type
	 * @param fmt
	 */
    public void addTypeFormat(Class<?> type, String fmt) { typeFormats.put( type, fmt ); }
	/**
	 * Set del formato per operare sul tipo
	 * @param type
	 * @param fmt
	 */
	public void setTypeFormat(Class<?> type, String fmt) { typeFormats.put( type, fmt ); }
	/**
	 * A null map is replaced by an empty one, so later lookups never fail on null.
	 */
	public void setTypeFormats(Map<Class<?>, String> formats) { 
		if( formats==null ) formats = new HashMap<Class<?>, String>();
		this.typeFormats = formats; 
	}

	/**
	 * Set del formato per uno specifico parametro
	 * @param macro
	 * @param fmt
	 */
	public void setMacroFormat(String macro, String fmt) { macroFormats.put( macro, fmt ); }
	public void setMacroFormats(Map<String, String> formats) { 
		if( formats==null ) formats = new HashMap<String, String>();
		this.macroFormats = formats; 
	} 
	
	//
	// Valori
	//
	
	public void setValue(String name, Object value) { macroValues.put(name, value); }
	public void setValue(String name, boolean value) { macroValues.put(name, new Boolean(value) ); }
	public void setValue(String name, short value) { macroValues.put(name, new Short(value)); }
	public void setValue(String name, int value) { macroValues.put(name, new Integer(value)); }
	public void setValue(String name, long value) { macroValues.put(name, new Long(value)); }
	public void setValue(String name, float value) { macroValues.put(name, new Float(value)); }
	public void setValue(String name, double value) { macroValues.put(name, new Double(value)); }
	/**
	 * The given map is used directly, not copied, so values set afterwards go into the caller's
	 * map.
	 */
	public void setValues(Map<String, Object> values) { 
		if( values==null ) values = new HashMap<String, Object>();
		this.macroValues = values; 
	}

	/**
	 * Se true, il parametro deve sempre essere definito, altrimenti viene 
	 * usato valore di default (null = la stessa macro)
	 * 
	 * @param value
	 */
	public void setValuesRequired(boolean value) { valuesRequired = value; }
	public void setDefaultValue(String value) { defaultValue = value; }
	
    
    // Macro nella forma ${nome} oppure ${nome:formato}
    private static final String START = "\\u0024\\u007B";
    private static final String END = "\\u007D";    
    /**
     * Matches ${name} or ${name:format}; the name may contain neither ':' nor '}', and the format
     * may not contain '}'.
     */
    private static final String formatSpecifier = START + "([^:" + END + "]+)(:([^" + END + "]+))?" + END;
    private static final Pattern fsPattern = Pattern.compile(formatSpecifier);
    
    public String expand(String str) {
    	// Null and empty input are returned unchanged, with no expansion.
    	if( str==null || str.isEmpty() ) return str;
    	StringBuilder result = new StringBuilder(); 
    	expand(str, result);
    	return result.toString();
    }
    
    public void expand(String str, StringBuilder result) {
    	if( str==null || str.isEmpty() ) return;
    	
    	try {
    		Matcher m = fsPattern.matcher(str);
    		int len = str.length();
    		// Scans left to right: text before each macro is copied, then the macro is replaced,
    		// and scanning resumes after it.
    		for (int i = 0; i < len; ) {
    			if (m.find(i)) {
    				if (m.start() != i) {
    					result.append(str.substring(i, m.start()));
    				}
    				String macro = m.group(0); // Macro completa
    				// Surrounding spaces are trimmed from the name, so "${ ABI }" looks up "ABI".
    				String name = m.group(1).trim(); // Nome  
    				String fmt = m.group(3); // Formato
    				try {
    					expand(macro, name, fmt, result);
    				}
    				catch( Exception e ) {
    					throw new RuntimeException("Cannot expand " + macro, e);
    				}
    				i = m.end();
    			}
    			else {
    				result.append(str.substring(i));
    				break;
    			}
    		}
    	}
    	catch( Exception e ) {
    		// Wraps any failure together with the whole input string, to show where expansion
    		// failed.
    		throw new RuntimeException("Error in \'" + str + "\'", e);
    	}
    }

    /**
     * Valorizzazione singola macro
     * 
     * @param macro Espressione completa
     * @param name Nome parametro
     * @param fmt Formato parametro (null se non specificato)
     * @param result Risultato
     */
    protected void expand(String macro, String name, String fmt, StringBuilder result) {
    	Object value = macroValues.get(name);
    	if( value!=null ) {
    		if( fmt==null ) {
    			// Formato di default sul parametro
    			fmt = macroFormats.get(name);
    			
    			if( fmt==null ) {
    				// Formato di default sul tipo
    				Class<?> valueClass = value.getClass();
    				fmt = typeFormats.get( valueClass );
    				if( fmt==null ) throw new RuntimeException("Format not defined for value " + value + " (" + valueClass.getCanonicalName() + ")");
    			} 
    		}
    		
    		try {
    			// The value is passed 19 times so that formats with several arguments, such as the
    			// six %t date fields, each get one.
    			result.append( String.format(fmt, value, value, value, value, value, value, value, value, value, value, value, value, value, value, value, value, value, value, value) );
    		}
    		catch( Exception e ) {
    			throw new RuntimeException("Error applying " + fmt + " to " + value );
    		} 
    	}
    	else {
    		// A null value counts as undefined, just like a missing name.
    		if( valuesRequired ) throw new RuntimeException("Value not defined");
    		else result.append( defaultValue!=null ? defaultValue : macro );
    	}
    }

}
