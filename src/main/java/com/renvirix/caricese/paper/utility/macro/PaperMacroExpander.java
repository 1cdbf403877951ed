package com.renvirix.caricese.paper.utility.macro;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * MacroExpander with the application's macro names as constants and a few preset values. The base
 * constructor calls initValues after setting its defaults, so the empty default set here takes
 * effect. As a result, undefined macros expand to "" rather than staying literal, unless values
 * are required. The static expand methods hide the base ones and build this class instead. Their
 * setValues call replaces the whole value map, presets included.
 */
public class PaperMacroExpander extends MacroExpander {
  /**
   * Names to use inside ${...}; only WORKDIR, DATAORA and ANNO get a value here.
   */
  public static final String WORKDIR = "WORKDIR";
  public static final String DATAORA = "DATAORA";
  public static final String ANNO = "ANNO";

  public static final String ABIISTITUTO = "ABIISTITUTO";
  public static final String CABFILIALE = "CABFILIALE";
  public static final String CODICEFILIALE = "CODICEFILIALE";

  public static final String MAINSTORAGE = "MAINSTORAGE";
  public static final String TEMPSTORAGE = "TEMPSTORAGE";

  public static final String JOBID = "JOBID";

  public static final String POLO = "POLO";
  public static final String ABI = "ABI";
  public static final String CODICELAV = "CODICELAV";
  public static final String DATALAV = "DATALAV";
  public static final String NUMBLOCCO = "NUMBLOCCO";
  public static final String FILENAME = "FILENAME";
  public static final String FILEPATH = "FILEPATH";
  public static final String FILEDATE = "FILEDATE";
  public static final String MESSAGE = "MESSAGE";
  public static final String ERROR = "ERROR";
  public static final String ERROR_STACK = "ERROR_STACK";

  @Override
  protected void initValues() {
    super.initValues();
    setDefaultValue(""); // Default: stringa vuota
    // The absolute current working directory with a trailing separator, so "${WORKDIR}out.txt"
    // forms a full path.
    setValue(WORKDIR, new StringBuilder(new File("").getAbsolutePath())
        .append(File.separator).toString());
    // Captured when the expander is built, not when expand runs.
    setValue(DATAORA, new Date());
    // Stored as an Integer, so it is formatted with "%d".
    setValue(ANNO, Calendar.getInstance().get(Calendar.YEAR));
  }

  public static String expand(String str, Map<String, Object> values) {
    return expand(str, values, false);
  }

  public static String expand(String str, Map<String, Object> values,
      boolean valuesRequired) {
    PaperMacroExpander expander = new PaperMacroExpander();
    // The caller's map replaces the presets, so WORKDIR, DATAORA and ANNO resolve only if the map
    // contains them.
    expander.setValues(values);
    expander.setValuesRequired(valuesRequired);
    return expander.expand(str);
  }
}
