/*
 * Runs hand-made checks of MacroExpander without a test framework. The `expand` helper builds a
 * fresh expander with the shared test values and two type-format overrides. Each test compares the
 * output with an expected string through the local assertEquals, and `main` runs every test in
 * turn. The first mismatch throws and stops the run. The expected decimal strings use a comma, so
 * they match only when String.format's default locale formats decimals that way.
 */
package com.renvirix.caricese.paper.utility.macro;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MacroExpanderTest {
    /**
     * Has no entry in the default type formats, and formats are looked up by the value's exact
     * class.
     */
    class TestObject {
        @Override
        public String toString() { return "object"; }
    }
    
    Calendar getTestCalendar() {
    	Calendar val = Calendar.getInstance();
    	// Calendar months start at 0, so 0 is January, which is why the expected text is
    	// "2000-01-15 18-34-35".
    	val.set(2000, 0, 15, 18, 34, 35);
    	return val;
    }
    
    /**
     * Builds the Date from the same calendar, so the Date and Calendar tests expect the same
     * string.
     */
    Date getTestDate() { return getTestCalendar().getTime(); }
    
    Map<String,Object> getTestValues() {
	    Map<String,Object> testValues = new HashMap<String,Object>();
	    testValues.put("object", new TestObject() );
	    testValues.put("boolean", Boolean.TRUE);
	    testValues.put("short", new Short((short)123) );
	    testValues.put("integer", new Integer(123) );
	    testValues.put("long", new Long(123) );
	    // The double literal is narrowed to float, so "%f" shows float imprecision: 123,456001.
	    testValues.put("float", new Float(123.456) );
	    testValues.put("double", new Double(123.456) );
	    testValues.put("date", getTestDate() );
	    testValues.put("calendar", getTestCalendar() );
	    testValues.put("bigdecimalI", new BigDecimal(123) );
	    // BigDecimal built from a double keeps the double's binary error; the "%.3f" format set in
	    // expand rounds it to 123,456 (Italian locale).
	    testValues.put("bigdecimalD", new BigDecimal(123.456) );
	    testValues.put("file", new File("pippo.txt") );
	    return testValues;
    }
    
    String expand(String str) { return expand(str, getTestValues()); }
    
    String expand(String str, Map<String,Object> values) {
        MacroExpander e = new MacroExpander();
        // Needed because of the exact-class lookup; without it "${object}" would throw "Format not
        // defined".
        e.addTypeFormat(TestObject.class, "%s");
        // Replaces the default "%s" for BigDecimal, so 123 prints as "123,000" in the Italian locale.
        e.setTypeFormat(BigDecimal.class, "%.3f");
        e.setValues(values);
        // Undefined macros are then written back as they appear, or as the default value, instead
        // of throwing.
        e.setValuesRequired(false);
        return e.expand(str);
    }
    
    public void assertEquals(Object a, Object b) {
    	if( a==null && b==null ) /* OK */ return;
    	else if( (a!=null && b==null) || (a==null && b!=null) ) {
    		throw new RuntimeException("A=" + a + " diverso da B=" + b);
    	}
    	else if( !a.equals(b) )
    		throw new RuntimeException("A=" + a + " diverso da B=" + b);
    }
    
    /**
     * Passes when exactly one side is null, and fails only when both are null or equal.
     */
    public void assertNotEquals(Object a, Object b) {
    	if( a==null && b==null ) throw new RuntimeException("A=" + a + " uguale a B=" + b);
    	else if(a!=null && b!=null) {
    		if( a.equals( b ) )
    			throw new RuntimeException("A=" + a + " uguale da B=" + b);
    	}
    }
    
    public void testNull() {
    	// A null string is returned as is before any value is consulted; setValues turns the null
    	// map into an empty one.
    	assertEquals(null, expand(null, null));
    	assertEquals(null, expand(null, new HashMap<String, Object>()));
    }
    
    public void testEmpty() {
    	assertEquals("", expand("", null));
    	assertEquals("", expand("", new HashMap<String, Object>()));
    }
    
    public void testMissing() {
    	// A plain expander has a null default value, so an undefined macro comes back as its own
    	// text.
    	assertEquals("${missing}", new MacroExpander().expand("${missing}"));
    }

    public void testMissingError() {
    	// Da verificare eccezione ...
    	assertNotEquals("pippo.txt", expand("${missing}"));
    }
    
    public void testObject() {
    	assertEquals("object", expand("${object}"));
    }

    public void testBoolean() {
    	assertEquals("true", expand("${boolean}"));
    }
    
    public void testShort() {
    	assertEquals("123", expand("${short}"));
    }
    
    public void testInteger() {
    	assertEquals("123", expand("${integer}"));
    }
    
    public void testLong() {
    	assertEquals("123", expand("${long}"));
    }
    
    public void testFloat() {
    	assertEquals("123,456001", expand("${float}"));
    }
    
    public void testDouble() {
    	assertEquals("123,456000", expand("${double}"));
    }
    
    public void testDate() {
    	// The date format has six %t conversions, and each one takes its own argument; expand
    	// passes the value repeatedly to cover them.
    	assertEquals("2000-01-15 18-34-35", expand("${date}"));
    }
    
    public void testCalendar() {
    	assertEquals("2000-01-15 18-34-35", expand("${calendar}"));
    }

    // Formato di default su tipo
    public void testBigDecimalI() {
    	assertEquals("123,000", expand("${bigdecimalI}"));
    }
    
    public void testBigDecimalD() {
    	assertEquals("123,456", expand("${bigdecimalD}"));
    }
    
    public void testFile() {
    	assertEquals("pippo.txt", expand("${file}"));
    }
    
	public void testReale() {
        String configPath = "\\\\fileserver.example\\shared\\TempStorage\\${ABI}\\File di prova ${NOW}.txt"; 
		MacroExpander e = new MacroExpander();
		// A per-macro format takes precedence over the type format: 6055 with "%05d" becomes
		// "06055", while NOW uses the Date type format.
		e.setMacroFormat("ABI", "%05d"); e.setValue("NOW", getTestDate() ); e.setValue("ABI", new Integer(6055));
		String result = e.expand(configPath);  
		assertEquals("\\\\fileserver.example\\shared\\TempStorage\\06055\\File di prova 2000-01-15 18-34-35.txt", result);
    }
    
	public void testReale2() {
        // The inline format after the colon takes precedence over the type format as well, so the
        // result matches testReale.
        String configPath = "\\\\fileserver.example\\shared\\TempStorage\\${ABI:%05d}\\File di prova ${NOW}.txt"; 
		MacroExpander e = new MacroExpander();
		e.setValue("NOW", getTestDate() ); e.setValue("ABI", new Integer(6055));
		String result = e.expand(configPath);  
		assertEquals("\\\\fileserver.example\\shared\\TempStorage\\06055\\File di prova 2000-01-15 18-34-35.txt", result);
    }
	
	
    public static void main(String[] args) {
    	MacroExpanderTest test = new MacroExpanderTest();
    	
    	test.testNull();
    	test.testEmpty();
    	test.testMissing();
    	test.testMissingError();
    	
    	test.testObject();
    	test.testBoolean();
    	test.testShort();
    	test.testInteger();
    	test.testLong();
    	test.testFloat();
    	test.testDouble();
    	test.testDate();
    	test.testCalendar();
    	test.testBigDecimalI();
    	test.testBigDecimalD();
    	
    	test.testFile();
    	test.testReale();
    	test.testReale2();
    }
}
