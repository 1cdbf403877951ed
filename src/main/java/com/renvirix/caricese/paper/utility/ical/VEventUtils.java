package com.renvirix.caricese.paper.utility.ical;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;

/**
 * METODI DI MANIPOLAZIONE DI CALENDARI ICALENDAR
 *
 */
public class VEventUtils
{
    public static final String PAPER_PROID = "-//www.paper-vendor.example//Paper//iCal4j 1.0//EN";

    
    /**
     * CREA UN CALENDAR VUOTO
     * 
     * @return
     */
    public static Calendar getCalendarInstance() {
	// Each call gets a fresh random calendar UID and no description.
	return getCalendarInstance(PAPER_PROID, UUID.randomUUID(), null);
    }

    
    /**
     * CREA UN CALENDAR VUOTO
     * 
     * @param producerId
     * @param calendarUid
     * @param calendarDescription
     * @return
     */
    public static Calendar getCalendarInstance(String producerId, UUID calendarUid, String calendarDescription) 
    {
	String uidStr = null;	
	if(calendarUid != null)
	    uidStr = calendarUid.toString();
	
	return getCalendarInstance(producerId, uidStr, calendarDescription);
    }

    
    /**
     * CREA UN CALENDAR VUOTO
     * 
     * @param producerId
     * @param calendarId
     * @param calendarDescription
     * @return
     */
    public static Calendar getCalendarInstance(String producerId, String calendarId, String calendarDescription)
    {
	if(producerId == null)
	    throw new IllegalArgumentException("ProducerId non indicato");

	Calendar calendar = new Calendar();
	calendar.getProperties().add(new ProdId(producerId));
	calendar.getProperties().add(Version.VERSION_2_0);
	calendar.getProperties().add(CalScale.GREGORIAN);
	
	if(calendarId != null)
	    calendar.getProperties().add(new Uid(calendarId));
	
	if(calendarDescription != null)
	    calendar.getProperties().add(new Description(calendarDescription));
	
	return calendar;
    }

    
    /**
     * CREA UN CALANDAR E LO POPOLA CON L'EVENTO PASSATO
     * 
     * @param e
     * @return
     */
    public static Calendar getCalendarInstance(VEvent e)
    {
	if(e == null)
	    throw new IllegalArgumentException("Evento non indicato");
	
	Calendar calendar = getCalendarInstance();
	calendar.getComponents().add(e);
	
	return calendar;
    }
    
    
    /**
     * COSTRUISCE L'OGGETTO RECUR PER UNA SCHEDULazIONE CHE SCATTA NEI SOLI GIORNI FERIALI
     * @return
     */
    public static Recur buildRecurGiorniFeriali() 
    {
	// Integer.MAX_VALUE as count makes the weekday rule effectively unbounded.
	Recur recur = new Recur("WEEKLY", Integer.MAX_VALUE);
	recur.getDayList().add(WeekDay.MO);
	recur.getDayList().add(WeekDay.TU);
	recur.getDayList().add(WeekDay.WE);
	recur.getDayList().add(WeekDay.TH);
	recur.getDayList().add(WeekDay.FR);
	
	return recur;
    }
    
    
    /**
     * COSTRUISCE UN EVENTO RICORRENTE CHE SCATTA NEI GIORNI FERALI ALLE ORE INDICATE
     * 
     * @param hour
     * @param min
     * @param descrizione
     * @return
     */
    public static VEvent buildEventoGiorniFeriali(int hour, int min, String descrizione) 
    {
	if(descrizione == null || descrizione.isEmpty()) {
	    throw new IllegalArgumentException("Descrizione evento non indicata");
	}
	
	java.util.Calendar eventStart = java.util.Calendar.getInstance();
	// Clearing AM_PM and setting HOUR_OF_DAY first makes the following hour value be read on the
	// 24-hour clock, so hour 15 means 15:00.
	eventStart.clear(java.util.Calendar.AM_PM);
	eventStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
	eventStart.set(java.util.Calendar.HOUR_OF_DAY, hour);
	eventStart.set(java.util.Calendar.MINUTE, min);
	eventStart.set(java.util.Calendar.SECOND, 0);

	// The start keeps today's date and the current milliseconds; only hour, minute and second are
	// replaced.
	DateTime startDate = new DateTime(eventStart.getTime().getTime());
	Recur recur = buildRecurGiorniFeriali();

	RRule recurRule = new RRule(recur);
	VEvent evento = new VEvent(startDate, descrizione);
	evento.getProperties().add(recurRule);

	return evento;
    }
    
    
    /**
     * ESTRAE L'EVENTO DA UN CALENDARIO ICALENDAR CODIFICATO COME STRINGA
     * 
     * @param calendarStr
     * @return
     * @throws Exception
     */
    public static VEvent extractVEventFromICal(String calendarStr) throws Exception
    {
	try {
	    Calendar calendar = decodeICalendar(calendarStr);
	    return extractVEventFromICal(calendar);
	} catch(Exception e) {
	    throw new Exception("Errore estrazione evanto da calendario " + calendarStr, e);
	}
    }
    
    
    /**
     * DECODIFICA UNA STRINGA ICALENDAR RESTITUENDO IL CALENDAR
     *
     * @param icalString la rappresentazione stringa dell'oggetto ICalendar
     * @return Calendar oggetto ICalendar decodificato
     * @throws IOException
     * @throws ParserException
     */
    public static Calendar decodeICalendar(String icalString) throws IOException, ParserException {
	CalendarBuilder calendarBuilder = new CalendarBuilder();
	StringReader reader = new StringReader(icalString);
	return calendarBuilder.build(reader);
    }

    
    /**
     * ESTRAE L'UNICO EVENTO CONTENUTO NEL CALENDARIO
     *
     * @param iCalCalendar il calanrario da cui estrarre l'evento
     * @return VEvent evento estratto dal calendario
     * @throws Exception
     */
    public static VEvent extractVEventFromICal(Calendar iCalCalendar) throws Exception {
	if(iCalCalendar == null)
	    throw new IllegalArgumentException("Calendario non indicato");

	// Exactly one event is required; zero or several are reported as errors rather than picking
	// one.
	List<VEvent> events = iCalCalendar.getComponents(VEvent.VEVENT);
	if(events.size() == 0)
	    throw new Exception("Il calendario non contiene nessun evento programmato");
	else if(events.size() > 1)
	    throw new Exception("Il calendario contiene piu' di un evento programmato");

	return events.iterator().next();
    }

    
    
    /**
     * RESTITUISCE L'ELENCO DELLE SCHEDULAZIONI DECLINATE PER IL GIORNO DELL'ORA 
     * INDICATA 
     * 
     * @param e
     * @param dataOra
     * @return
     */
    public static List<Date> calcolaSchedulazioniDelGiorno(VEvent e, java.util.Calendar dataOra)
    {
	return calcolaSchedulazioniDelGiorno(e, dataOra.getTime());
    }
    
    
    /**
     * RESTITUISCE L'ELENCO DELLE SCHEDULAZIONI DECLINATE PER IL GIORNO DELL'ORA 
     * INDICATA
     * 
     * @param e
     * @param dataOra
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<Date> calcolaSchedulazioniDelGiorno(VEvent e, Date dataOra)
    {
	try {
	    // Both bounds are built in the default time zone and cover the whole local day of dataOra,
	    // from 00:00:00.000 to 23:59:59.999.
	    java.util.Calendar start = java.util.Calendar.getInstance();
	    start.setTimeInMillis(dataOra.getTime());
	    start.set(java.util.Calendar.HOUR_OF_DAY, 0);
	    // AM_PM and HOUR are set alongside HOUR_OF_DAY so that whichever field the calendar
	    // resolves last still gives midnight.
	    start.set(java.util.Calendar.AM_PM, java.util.Calendar.AM);
	    start.set(java.util.Calendar.HOUR, 0);
	    start.set(java.util.Calendar.MINUTE, 0);
	    start.set(java.util.Calendar.SECOND, 0);
	    start.set(java.util.Calendar.MILLISECOND, 0);
	    DateTime startDate = new DateTime(start.getTime().getTime());
	    
	    java.util.Calendar end = java.util.Calendar.getInstance();
	    end.setTimeInMillis(dataOra.getTime());
	    end.set(java.util.Calendar.HOUR_OF_DAY, 23);
	    // The same double setting here gives 23 on both the 24-hour and 12-hour clock fields.
	    end.set(java.util.Calendar.AM_PM, java.util.Calendar.PM);
	    end.set(java.util.Calendar.HOUR, 11);
	    end.set(java.util.Calendar.MINUTE, 59);
	    end.set(java.util.Calendar.SECOND, 59);
	    end.set(java.util.Calendar.MILLISECOND, 999);
	    DateTime endDate = new DateTime(end.getTime().getTime());
	    
	    // The event must carry an RRULE; otherwise the cast or getRecur fails and is rethrown
	    // below as a RuntimeException.
	    Property recurRule = e.getProperty("RRULE");
	    Recur recur = ((RRule)recurRule).getRecur();
	    // Occurrences are expanded from the event's own start date, limited to this one day.
	    DateList dateTimes = recur.getDates(e.getStartDate().getDate(), startDate, endDate, Value.DATE_TIME);
	    
	    List<Date> result = new ArrayList<Date>();
	    for(Object dateTime : dateTimes) {
		result.add(new DateTime(((net.fortuna.ical4j.model.Date)dateTime).getTime()));
	    }
	    
	    return result;
	} catch(Exception ex) {
	    throw new RuntimeException("Errore calcolo schedulazioni evento " + e.getSummary().getValue() + ", ora di riferimento: " + dataOra, ex);
	}
    }
    

    /**
     * VERIFICA CHE IN QUESTO GIORNO SI SIA STATA UNA SCHEDULAZIONE PER QUESTO EVENTO
     * ALL'ORA INDICATA (CON UNA TOLLERANZA IN MINUTI)
     *  
     * @param e	    evento
     * @param dataOra   data ora da verificare
     * @param minutiTolleranza  minuti di tollerarnza
     * @return
     */
    @SuppressWarnings("unchecked")
    public static boolean verificaScheduazione(VEvent e, java.util.Calendar dataOra, int minutiTolleranza)
    {
	try {
	    java.util.Calendar start = java.util.Calendar.getInstance();
	    start.setTimeInMillis(dataOra.getTime().getTime());
	    start.set(java.util.Calendar.HOUR_OF_DAY, 0);
	    start.set(java.util.Calendar.AM_PM, java.util.Calendar.AM);
	    start.set(java.util.Calendar.HOUR, 0);
	    start.set(java.util.Calendar.MINUTE, 0);
	    start.set(java.util.Calendar.SECOND, 0);
	    start.set(java.util.Calendar.MILLISECOND, 0);
	    DateTime startDate = new DateTime(start.getTime().getTime());
	    
	    java.util.Calendar end = java.util.Calendar.getInstance();
	    end.setTimeInMillis(dataOra.getTime().getTime());
	    end.set(java.util.Calendar.HOUR_OF_DAY, 23);
	    end.set(java.util.Calendar.AM_PM, java.util.Calendar.PM);
	    end.set(java.util.Calendar.HOUR, 11);
	    end.set(java.util.Calendar.MINUTE, 59);
	    end.set(java.util.Calendar.SECOND, 59);
	    end.set(java.util.Calendar.MILLISECOND, 999);
	    DateTime endDate = new DateTime(end.getTime().getTime());
	    
	    Property recurRule = e.getProperty("RRULE");
	    Recur recur = ((RRule)recurRule).getRecur();
	    DateList dateTimes = recur.getDates(e.getStartDate().getDate(), startDate, endDate, Value.DATE_TIME);
	    
	    long dataOraLong = dataOra.getTime().getTime();
	    for(Object dateTime : dateTimes) {
		long scheduledStart = ((net.fortuna.ical4j.model.Date)dateTime).getTime();
		// Example: tolerance 5 gives a window of 300000 ms, so an occurrence at 09:00 matches
		// 09:00:00 up to 09:04:59.999.
		long scheduledLimit = scheduledStart + (minutiTolleranza * 60L * 1000);
		if((scheduledStart <= dataOraLong) && (dataOraLong < scheduledLimit)) {
		    return true;
		}
	    }
	    
	    return false;
	} catch(Exception ex) {
	    throw new RuntimeException("Errore calcolo schedulazioni evento " + e.getSummary().getValue() + ", ora di riferimento: " + dataOra, ex);
	}
    }
}
