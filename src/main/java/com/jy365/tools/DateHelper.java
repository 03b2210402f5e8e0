package com.jy365.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /**
     * Reformats date from inPattern to outPattern; text that does not parse comes back unchanged.
     */
    public static String getDateText(String date, String inPattern, String outPattern) {
        try {
            // Only ParseException is caught, so a null date or an invalid pattern still throws.
            Date d = new SimpleDateFormat(inPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(d);
        } catch (ParseException e) {
            // For example, "abc" with inPattern "yyyy-MM-dd" comes back as "abc".
            return date;
        }
    }
}
