/*
 * Converts date text between the "dd.MM.yyyy", "yyyy-MM-dd" and "yyyy-MM-dd kk:mm" forms through
 * static helpers, and also holds a mutable day, month and year for instance use. The static
 * converters return their input unchanged when it does not parse. An instance stores the month
 * 1-based, while set and getMonth use the 0-based convention of Calendar, so a value passed to set
 * comes back unchanged from getMonth.
 */
package ch.galbevel.schild.ui.utility;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateHelper {
	
	private int day;
	/**
	 * Kept 1-based (1 to 12); all three fields are 0 until set, setFromIso or setToday runs.
	 */
	private int month;
	private int year;
	
	private static String twoDigits(int n) {
		// Pads values up to 9 to two characters: 7 gives "07", while 12 gives "12".
		return (n<=9) ? ("0"+n) : String.valueOf(n);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String toIsoDate(String dottedDate) {
		// Starting from the input means a ParseException hands back the original text unchanged.
		String isoDate = dottedDate;
		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
		// into the next month instead of raising ParseException.
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		
		try {
			calendar.setTime(formatter.parse(dottedDate));
			int day = calendar.get(Calendar.DATE);
			// Calendar months run from 0, so adding 1 turns Calendar month 2 into "03" in the
			// output.
			int month = calendar.get(Calendar.MONTH)+1;
			int year = calendar.get(Calendar.YEAR);
			isoDate = year + "-" + twoDigits(month) + "-" + twoDigits(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isoDate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String toDottedDate(String isoDate) {
		String dottedDate = isoDate;
		Calendar calendar = Calendar.getInstance();
		// With the default lenient parsing, overflowing fields roll over instead of failing, and
		// unparsable text is returned as given.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			calendar.setTime(formatter.parse(isoDate));
			int day = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH)+1;
			int year = calendar.get(Calendar.YEAR);
			dottedDate = twoDigits(day) + "." + twoDigits(month) + "." + year;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dottedDate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String toDisplayDateTime(String isoDate) {
		String dottedDate = isoDate;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		
		try {
			calendar.setTime(formatter.parse(isoDate));
			// Reading HOUR_OF_DAY writes the hour back out in the 0 to 23 range, whatever the "kk"
			// pattern accepted on input.
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			int day = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH)+1;
			int year = calendar.get(Calendar.YEAR);
			
			dottedDate = twoDigits(day) + "." + twoDigits(month) + "." + year + " " + twoDigits(hour) + ":" + twoDigits(minutes);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dottedDate;
	}
	
	public static String currentDateTime() {
		// Calendar.getInstance uses the device's default time zone and locale, so the result is
		// local time.
		Calendar calendar = Calendar.getInstance();
		String dateTime = "";
		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH)+1;
		int year = calendar.get(Calendar.YEAR);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		// Passing the year through twoDigits leaves a four-digit year unchanged.
		dateTime = twoDigits(day) + "." + twoDigits(month) + "." + twoDigits(year) + " " + twoDigits(hour) + ":" + twoDigits(minutes);
		return dateTime;
	}
	
	public DateHelper() {
	}
	
	public int getDay() {
		return day;
	}
	
	public void subtractYears(int subtract) {
		// Only the year moves; the day and month stay, so a 29th of February can become a day that
		// does not exist, which the lenient Calendar in toCalendar rolls into the 1st of March.
		year = year - subtract;
	}
	
	public void set(int day, int month, int year) {
		this.day = day;
		// The month arrives 0-based in Calendar style and is stored 1-based: set(5, 2, y) stores
		// month 3, and toIsoString then ends in "-03-05".
		this.month = month+1;
		this.year = year;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setFromIso(String date) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails the calendar keeps the current time from getInstance, so the fields
			// below are set to today.
			calendar.setTime(formatter.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.day = calendar.get(Calendar.DATE);
		this.month = calendar.get(Calendar.MONTH)+1;
		this.year = calendar.get(Calendar.YEAR);
	}
	
	public int getMonth() {
	    // Turns the stored 1-based month back to the 0-based value that set accepts.
	    return month-1;
	}
	
	public int getYear() {
		return year;
	}
	
	public String toIsoString() {
		return (year + "-" + twoDigits(month) + "-" + twoDigits(day));
	}
	
	public String toDottedString() {
		return (twoDigits(day) + "." + twoDigits(month) + "." + year);
	}
	
	public void setToday() {
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH)+1;
		year = calendar.get(Calendar.YEAR);
	}
	
	public Calendar toCalendar() {
		Calendar calendar = Calendar.getInstance();
		// month is stored 1-based, Calendar expects 0-based
		calendar.set(year, month - 1, day, 0, 0, 0);
		return calendar;
	}
}
