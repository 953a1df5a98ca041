/*
 * Static helpers that turn a Calendar into zero-padded text and reorder YYYY-MM-DD strings.
 * getDateTimeFromTimeStamp builds its result in stages selected by Precyzja.
 */
package com.cydero.treevent.helper;

import java.util.Calendar;

/**
 * Zawiera narzedzia do obslugi dat
 *
 */
public class DateUtils {
    /**
     * Transformuje date w postaci kalendarza do YYYY-MM-DD
     */
    public static String calendarToYYYYMMDD(Calendar kalendarz) {
        // A null calendar yields "".
        String s = "";
        if (kalendarz == null)
            return s;

        int rok = kalendarz.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence +1. For example, 5 March 2024 gives "2024-03-05".
        int miesiac = kalendarz.get(Calendar.MONTH) + 1;
        int dzien = kalendarz.get(Calendar.DATE);
        s = s + rok + "-";
        if (miesiac < 10) {
            s = s + "0";
        }
        s = s + miesiac + "-";
        if (dzien < 10) {
            s = s + "0";
        }
        s = s + dzien;
        return s;
    }

    /**
     * Zamienia date postaci YYYY-MM-DD na DD[separator]MM[separator]YYYY
     */
    public static String changeYYYYMMDDtoDDMMYYYY(String data, String separator) {
        if (data.equals(""))
            return data;
        // After the dashes are removed, the input needs at least 8 characters (year, month, day).
        // "2024-03-05" with "." gives "05.03.2024", and shorter input throws
        // StringIndexOutOfBoundsException.
        String dataBezMyslnikow = data.replace("-", "");
        return dataBezMyslnikow.substring(6, 8) + separator + dataBezMyslnikow.substring(4, 6) + separator + dataBezMyslnikow.substring(0, 4);
    }


    /**
     * Okresla zaokraglenie wyswietlania czasu
     */
    public enum Precyzja {
        /**
         * DATA, GODZINA, MINUTY and SEKUNDY each extend the previous level. GODZINA_MINUTY is
         * handled on its own.
         */
        DATA,
        GODZINA,
        MINUTY,
        SEKUNDY,
        GODZINA_MINUTY
    }

    public static String getDateTimeFromTimeStamp(Calendar kalendarz, Precyzja precyzja) {
        String dataCzas = "";
        // jesli wybrano tylko godzine i minuty nie dodawaj calej daty
        if (precyzja == Precyzja.GODZINA_MINUTY) {
            // nic
        }
        // dodaj date
        else {
            // The raw zero-based month is compared with 9. MONTH 8 (September) prints "09", and
            // MONTH 9 prints "10".
            dataCzas = kalendarz.get(Calendar.YEAR) + "-" + (kalendarz.get(Calendar.MONTH) < 9 ? "0" : "") + (kalendarz.get(Calendar.MONTH) + 1) + "-" + (kalendarz.get(Calendar.DATE) < 10 ? "0" : "") + kalendarz.get(Calendar.DATE);
        }

        // dodaj godzine
        if (precyzja == Precyzja.GODZINA || precyzja == Precyzja.MINUTY || precyzja == Precyzja.SEKUNDY) {
            // Hour is padded to two digits. DATA stops before this, so it returns only the date.
            dataCzas = dataCzas + " " + (kalendarz.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + String.valueOf(kalendarz.get(Calendar.HOUR_OF_DAY)) : kalendarz.get(Calendar.HOUR_OF_DAY));
        }

        // dodaj minuty
        if (precyzja == Precyzja.MINUTY || precyzja == Precyzja.SEKUNDY) {
            dataCzas = dataCzas + ":" + (kalendarz.get(Calendar.MINUTE) < 10 ? "0" + String.valueOf(kalendarz.get(Calendar.MINUTE)) : kalendarz.get(Calendar.MINUTE));
        }

        // dodaj sekundy
        if (precyzja == Precyzja.SEKUNDY) {
            dataCzas = dataCzas + ":" + (kalendarz.get(Calendar.SECOND) < 10 ? "0" + String.valueOf(kalendarz.get(Calendar.SECOND)) : kalendarz.get(Calendar.SECOND));
        }

        // pokaz tylko godzine i minuty
        if (precyzja == Precyzja.GODZINA_MINUTY) {
            // Replaces the whole string, and the hour is not padded here. 9:05 gives "9:05",
            // whereas MINUTY gives "2024-03-05 09:05".
            dataCzas = kalendarz.get(Calendar.HOUR_OF_DAY) + ":" + (kalendarz.get(Calendar.MINUTE) < 10 ? "0" + String.valueOf(kalendarz.get(Calendar.MINUTE)) : kalendarz.get(Calendar.MINUTE));
        }
        return dataCzas;
    }
}
