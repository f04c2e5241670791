/*
 * Static helpers convert between date text, Date objects and epoch milliseconds, and create a new
 * SimpleDateFormat on each call. Failures are reported differently by each method: parseDate
 * throws a RuntimeException, the long-returning getDataTime and differentDays return 0, and the
 * string methods return "". Callers should check for these values because they look like real
 * results.
 */
package cn.sylatia.wordhandle.util.newutil;

import com.zsxf.framework.util.EmptyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 利用SimpleDateFormat将字符串转化为日期
     */
    public static Date parseDate(String dateText, String pattern) {
        // A fresh formatter per call means no formatter instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date ;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {

            // The checked ParseException becomes an unchecked exception, so callers need no try
            // block but must expect a RuntimeException on bad text.
            throw new RuntimeException("日期转化错误");
        }
        return date;
    }

    /**
     * 计算两个日期相差的天数
     */
    public static long differentDays(Date date1,Date date2)
    {
        long days = 0;
        try{
            // Each time is cut to whole days since the epoch in UTC before subtracting. So 23:00
            // UTC on one day and 01:00 UTC on the next give 1, although they are two hours apart.
            // A date2 earlier than date1 gives a negative count.
            days  = (date2.getTime()/1000)/3600/24-(date1.getTime()/1000)/3600/24;
        }catch (Exception e){
            // A null date throws a NullPointerException that is caught here, so 0 means either the
            // same day or a missing date.
            return 0;
        }
        return days;
    }

    /**
     * 時間格式相關
     */
    public static final String DATE_DEFAULT = "yyyy-MM-dd";
    public static final String DATETIME_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    private DateUtils() {
        super();
    }

    /**
     * 獲取系統時間
     */
    public static String getDataTime() {
        // The compact pattern gives 14 digits with no separators, in the device's default time
        // zone.
        return getDataTime(System.currentTimeMillis(), DATETIME_YYYYMMDDHHMMSS);
    }

    /**
     * 將傳入的時間戳按默認格式轉化為字符串
     */
    public static String getDataTime(long millis) {
        return getDataTime(millis, DATETIME_DEFAULT);
    }

    /**
     * 將傳入的時間戳按指定格式轉化為字符串
     */
    public static String getDataTime(long millis, String fmt) {
        SimpleDateFormat formatter = new SimpleDateFormat(fmt);
        Calendar calendar = Calendar.getInstance();
        // The Calendar uses the default time zone and locale, so the same millis can format
        // differently on different devices.
        calendar.setTimeInMillis(millis);
        return formatter.format(calendar.getTime());
    }

    /**
     * 根據指定格式，將傳入的時間轉化為時間long
     */
    public static long getDataTime(String time, String format) {
        Date date;
        try {
            // Null or empty text skips parsing and returns 0, as a parse failure does, and 0 is
            // also the epoch itself.
            if (EmptyUtils.isNotEmpty(time)) {
                if (EmptyUtils.isEmpty(format)) {
                    format = DATE_DEFAULT;
                }
                date = new SimpleDateFormat(format).parse(time);
                return date.getTime();
            }
        } catch (ParseException e) {
            return 0;
        }
        return 0;
    }

    /**
     * 將傳入的String類型轉化為指定的日期類型的字符串
     */
    public static String dateToString(String dateString, String format) {
        Date date;
        String resultString = "";
        try {
            if (EmptyUtils.isNotEmpty(dateString)) {
                if (EmptyUtils.isEmpty(format)) {
                    format = DATE_DEFAULT;
                }
                SimpleDateFormat sf = new SimpleDateFormat(format);
                date = sf.parse(dateString);
                // Parsing and formatting with the same pattern normalises the text. With
                // "yyyy-MM-dd", a month written as 1 comes back as 01.
                resultString = sf.format(date);
            }
        } catch (ParseException e) {
        }
        return resultString;
    }

    /**
     * 將傳入的Date轉化為指定格式的字符串
     */
    public static String dataToString(Date date, String format) {
        try {
            // Unlike the other methods, an empty format falls back to the date-and-time pattern,
            // not the date-only one.
            if (EmptyUtils.isEmpty(format)) {
                format = DATETIME_DEFAULT;
            }
            if (date != null){
                SimpleDateFormat sf = new SimpleDateFormat(format);
                return sf.format(date);
            }
        } catch (Exception e) {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which is caught here, so "" is returned. A null date also
            // returns "".
            e.printStackTrace();
            return "";
        }
        return "";
    }
}
