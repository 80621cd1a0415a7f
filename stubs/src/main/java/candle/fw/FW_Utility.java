// Stand-in for the portal client's candle.fw.FW_Utility: helpers for the portal's timestamps (CYYMMDDhhmmssmmm,
// C = 0 for the 1900s, 1 for the 2000s) and strings.
package candle.fw;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FW_Utility {
	public static DateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static String ctTimeStampFromDate(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		return (c.get(Calendar.YEAR) - 1900) / 100 + new SimpleDateFormat("yyMMddHHmmssSSS").format(date);
	}

	public static Date toDate(String timeStamp) throws ParseException {
		if (timeStamp == null || timeStamp.length() < 13 || !Character.isDigit(timeStamp.charAt(0)))
			throw new ParseException("Not a timestamp: " + timeStamp, 0);
		int century = 19 + timeStamp.charAt(0) - '0';
		String rest = (timeStamp.substring(1) + "000").substring(0, 15);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(century + rest);
	}

	/** The timestamp as display text (format 1: date and time). */
	public static String dateStringFromCTTime(String timeStamp, int format) {
		try {
			return dFormat.format(toDate(timeStamp));
		} catch (ParseException x) {
			return timeStamp;
		}
	}

	public static String removeControlCharacters(String text) {
		return text == null ? null : text.replaceAll("\\p{Cntrl}", "");
	}
}
