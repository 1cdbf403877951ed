package com.renvirix.caricese.paper.common;

/**
 * Plain int codes rather than an enum, so any int outside 1 to 4 compiles but matches none.
 */
public class RisultatoVerificaLavorazione
{
   /**
    * La lavorazione non esiste.
    */
   public static final int NOT_STORED = 1;

   /**
    * La lavorazione esiste.
    */
   public static final int STORED = 2;

   /**
    * La lavorazione esiste con dati diversi.
    */
   public static final int STORED_WITH_DATA_DIFFERENCES = 3;

   /**
    * La lavorazione esiste doppiamente con dati uguali
    */
   public static final int STORED_DUPLICATED = 4;

}
