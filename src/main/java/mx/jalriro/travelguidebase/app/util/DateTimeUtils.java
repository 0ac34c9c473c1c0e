/*
 * Converts between Date or Calendar values and strings using fixed patterns, with every formatter
 * built on the English locale. Server strings use a year-first pattern, while display strings pick
 * day-first or month-first order from LanguageHelper.isSpanish(). Parsing goes through
 * getDateFromString, so a string that does not match its pattern yields the time of the call
 * rather than an exception.
 */
package mx.jalriro.travelguidebase.app.util;

import android.support.annotation.NonNull;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static final String SERVER_FORMAT = "yyyy-MM-dd";

    public static final String ENGLISH_FORMAT = "MM/dd/yyyy";
    public static final String SPANISH_FORMAT = "dd/MM/yyyy";


    public static final String SERVER_DATETIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * hh with aa gives a 12-hour clock with an AM/PM marker, so 14:30 is written as 02:30 PM.
     */
    public static final String TOUR_DATETIME_FORMAT = "dd/MM/yyyy-hh:mm aa";



    public static String formatDateForServer(@NonNull Date date){
        return new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).format(date);
    }

    public static String formatDateForServer(@NonNull Calendar calendar){
        return formatDateForServer(calendar.getTime());
    }

    /**
     * A ParseException or NullPointerException is caught and the Date created at the start of the
     * call is returned, so the result is never null.
     */
    public static Date getDateFromString(@NonNull String date, @NonNull String format){
        Date dateContent = new Date(); // new Date is just a filler, but shouldn't be reached if all goes well
        try {
            dateContent = new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            Log.e("DateTimeUtils","getDateFromString: date parse failed");
        }
        catch (NullPointerException e){ // raised when date or format is null
        }

        return dateContent;
    }

    public static Calendar getCalendarFromString(@NonNull String date, @NonNull String format){
        Calendar calendarContent = Calendar.getInstance();

        // A failed parse leaves this calendar at the current time, because getDateFromString
        // returns a new Date in that case.
        calendarContent.setTime(getDateFromString(date, format));

        return calendarContent;
    }

    public static String getDateFormatLanguage(@NonNull Date date) {
        // Spanish puts the day first and every other language puts the month first; the English
        // locale keeps the digits in the same form either way.
        String languageFormat = (LanguageHelper.isSpanish()) ? SPANISH_FORMAT : ENGLISH_FORMAT;

        return new SimpleDateFormat(languageFormat, Locale.ENGLISH).format(date);
    }

    public static String getDateFormatLanguage(@NonNull Calendar calendar) {
        return getDateFormatLanguage(calendar.getTime());
    }

}
