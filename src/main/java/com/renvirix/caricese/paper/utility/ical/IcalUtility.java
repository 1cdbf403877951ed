/*
 * Parses an iCalendar recurrence rule string into an ical4j Recur and answers questions about it:
 * frequency, weekdays as Italian codes, and whether it is weekly, quarterly, end-of-month or
 * end-of-year. setRule, called by the constructor, stores the raw string and the parsed Recur, and
 * every query reads them.
 */
package com.renvirix.caricese.paper.utility.ical;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;

public class IcalUtility {
	
	private String rule = null;
	private Recur recur = null;
	
	public IcalUtility(String rule) throws ParseException{
		setRule(rule);
	}
	
	public String getFrequency(){
		return recur.getFrequency();
	}
	

	//ritorna i giorni della regola come sigle italiane (DO, LU, MA, ...)
	public List<String> getDaysList(){
		List<String> result = new ArrayList<>();
		WeekDayList daylist = recur.getDayList();
		WeekDay day = null;
		// A day equal to none of the seven constants adds an empty string, so the result keeps one
		// entry per day in the rule's list.
		for (int i =0; i<daylist.size(); i++){
			String dayString = "";
			day = (WeekDay) daylist.get(i);
			if (day.equals(WeekDay.SU)){
				dayString = "DO";
			} else if (day.equals(WeekDay.MO)){
				dayString = "LU";
			}else if (day.equals(WeekDay.TU)){
				dayString = "MA";
			}else if (day.equals(WeekDay.WE)){
				dayString = "ME";
			}else if (day.equals(WeekDay.TH)){
				dayString = "GI";
			}else if (day.equals(WeekDay.FR)){
				dayString = "VE";
			}else if (day.equals(WeekDay.SA)){
				dayString = "SA";
			}
			result.add(dayString);
		}
		return result;
	}

	
	public String getMonthDayListToString(){
		return recur.getMonthDayList().toString();
	}
	
	public boolean isEndOfMonth(){
		String monthDay = getMonthDayListToString();
		String freq = getFrequency();
		// Matches only when the month-day list prints exactly as -1 and the frequency is MONTHLY,
		// e.g. FREQ=MONTHLY;BYMONTHDAY=-1; a list with other days too does not match.
		if (!monthDay.isEmpty() && "-1".equals(monthDay) && !freq.isEmpty() && "MONTHLY".equalsIgnoreCase(freq)){
			return true;
		}
		return false;
	}
	
	public boolean isEndOfYear(){
		String freq = getFrequency();
		String dayMonth = getMonthDayListToString();
		String month = recur.getMonthList().toString();
		// Like isEndOfMonth with YEARLY frequency and a month list printing exactly 12, e.g.
		// FREQ=YEARLY;BYMONTH=12;BYMONTHDAY=-1.
		if (!freq.isEmpty() && "YEARLY".equalsIgnoreCase(freq) && !dayMonth.isEmpty() && "-1".equals(dayMonth) && !month.isEmpty() && "12".equals(month)){
			return true;
		}
		return false;
	}
	
	public boolean isWeekly(){
		String freq = getFrequency();
		if (!freq.isEmpty() && "WEEKLY".equalsIgnoreCase(freq)){
			return true;
		}
		return false;
	}
	
	public boolean isQuarter(){
		String freq = getFrequency();
		int interval = recur.getInterval();
		// Quarterly here means MONTHLY with INTERVAL=3, whatever the day or month lists hold.
		if (!freq.isEmpty() && "MONTHLY".equalsIgnoreCase(freq) && (interval==3)){
			return true;
		}
		return false;
	}

	public String getDaysToString(){
		return recur.getDayList().toString();
	}
	
	public void setRule(String rule) throws ParseException{
		// An empty rule throws IllegalArgumentException and a null one fails on isEmpty; rule is
		// stored before parsing, so a ParseException from Recur leaves the new string beside the
		// old Recur.
		if (rule.isEmpty()){
			throw new IllegalArgumentException("rule parameter is null or empry");
		}
		this.rule=rule;
		recur = new Recur(rule);
	}
	
	public String getRule(){
		return rule;
	}
	
}
