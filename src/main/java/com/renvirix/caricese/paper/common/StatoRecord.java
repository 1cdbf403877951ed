/*
 * Single-letter codes for a record's state, kept as string constants.
 */
package com.renvirix.caricese.paper.common;

public class StatoRecord
{
   /** Importazione corrente. */
   public static final String IMPORTAZIONE_IN_CORSO = "I";
   public static final String ATTIVO = "A";
   public static final String ERRATO = "E";
   public static final String CANCELLATO = "C";
}
