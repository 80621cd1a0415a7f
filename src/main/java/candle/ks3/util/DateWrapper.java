/*
 * Wraps a java.util.Date so table cells can hold dates that compare, hash and print by the wrapped
 * date. It converts to and from the framework's timestamp strings through FW_Utility. MIN_YEAR and
 * MAX_YEAR bound the years the date editor accepts, and getValidDate turns them into boundary date
 * strings.
 */
package candle.ks3.util;

import candle.fw.FW_Utility;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class wraps a <code>Date</code> object. This class does not extend
 * java.util.Date.
 * 
 */
public class DateWrapper implements Comparable, Serializable {

    public static final int MIN_DATE = 0;

    public static final int MAX_DATE = 1;

    public static final int MIN_YEAR = 1900;

    public static final int MAX_YEAR = 2899;

    private Date date = null;

    public DateWrapper(Date date) {
        this.date = date;
    }

    /**
     * A timestamp that fails to parse yields the current moment instead of an exception.
     */
    public DateWrapper(String candleDate) {
        try {
            date = convertToDate(candleDate);
        } catch (ParseException e) {
            date = new Date();
        }
    }

    public Date getDate() {
        return date;
    }

    public String getCandleDate() {
        return FW_Utility.ctTimeStampFromDate(getDate());
    }

    public static Date convertToDate(String timeStamp) throws ParseException {
        return FW_Utility.toDate(timeStamp);
    }

    public static String convertToString(Date date) {
        // keep only the date part, without the time
        String s = FW_Utility.dFormat.format(date);
        // Splits on whitespace and keeps the first token, dropping the time part of the formatted
        // text.
        String[] sp = s.split("\\s+");
        return (sp.length > 0 ? sp[0].trim() : s);
    }

    public static String getValidDate(int type) {
        Calendar cal = null;
        // MIN_DATE gives January 1 of MIN_YEAR; any other type gives December 31 of MAX_YEAR.
        if (type == MIN_DATE)
            cal = new GregorianCalendar(MIN_YEAR, 0, 1);
        else
            cal = new GregorianCalendar(MAX_YEAR, 11, 31);

        return convertToString(cal.getTime());
    }

    public String toString() {
        return convertToString(getDate());
    }

    public int compareTo(Object o) {
        // Ordering follows the wrapped Date; a non-DateWrapper argument throws ClassCastException.
        if (!(o instanceof DateWrapper))
            throw new ClassCastException("ClassCastException: "
                    + o.getClass().getName());
        return getDate().compareTo(((DateWrapper) o).getDate());
    }

    public boolean equals(Object o) {
        if (!(o instanceof DateWrapper))
            return false;
        Date date0 = getDate();
        Date date1 = ((DateWrapper) o).getDate();
        return date0.equals(date1);
    }
    
    public int hashCode() {
        return getDate().hashCode();
    }
}
