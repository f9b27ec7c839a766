/*
 * Converts between epoch milliseconds, clock strings and display text for dates, ages and
 * durations. Each formatter is created inside the call with the default locale and time zone, so
 * no SimpleDateFormat is shared between calls. Most string parsers catch their own failures and
 * return a fixed value ("" or -1) instead of throwing; getTimeDiff is the one that lets
 * ParseException reach the caller.
 */
package com.belvitia.lelstudent.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeUtils {

    /**
     * These hold the two halves built by getmmSS and keep the last result until the next call.
     */
    private static String minStr;
    private static String remainSecond;

    /**
     * Formats epoch milliseconds as an eight-digit year-month-day string with no separators, in
     * the default time zone.
     */
    public static String getYMdTime(long assignDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date(assignDate));
    }

    public static String getYMDHMSTime(long assignDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        return format.format(new Date(assignDate));
    }

    /**
     * Reads fixed positions: hour at 0–1, minute at 3–4, second at 6–7, and everything after the
     * first '.' as a raw count added in milliseconds. For 01:02:03.45 the sum is 3600000 + 120000
     * + 3000 + 45 = 3723045.
     */
    public static long getLongTime(String s) {
        long result = 0;
        try {

            //时间格式为 HH:mm:ss.xx，时、分、秒换算成毫秒，小数点后的数值直接累加
            //解析失败返回 -1

            s = s.replace(" ", "");
            // Spaces were stripped above, so the positions count only non-space characters; input
            // shorter than eight characters throws on these substrings and ends at -1.
            String hour = s.substring(0, 2);

            String min = s.substring(3, 5);
            String second = s.substring(6, 8);
            // Without a '.', indexOf returns -1 and this takes the whole string, which does not
            // parse as a number, so a value like 01:02:03 yields -1.
            String millisecond = s.substring(s.indexOf(".") + 1);
            if (!hour.equals("00")) {
                result += (60 * 60 * Long.parseLong(hour) * 1000);
            }


            if (!min.equals("00")) {
                result += (60 * Long.parseLong(min) * 1000);
            }


            if (!second.equals("00")) {
                result += (Long.parseLong(second) * 1000);

            }


            if (!millisecond.equals("00")) {
                result += Long.parseLong(millisecond);
            }
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    /**
     * 格式化时间
     * @param assignDate 数据库返回时间
     * @return 格式化后时间
     */
    public static String getYMdTime(String assignDate) {
        if(TextUtils.isEmpty(assignDate)) return "";
        // If parsing fails the result is "" as well.
        Date date = new Date();
        // Parsing and formatting use the same pattern, so the output is the leading date part
        // rewritten as yyyy-MM-dd; text after the date, such as a time, is ignored because parse
        // need not consume the whole string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        try {
            date = format.parse(assignDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format.format(date);
    }

    /**
     * Builds a Chinese 12-hour label: year, month and day unpadded, then 上午 or 下午, a two-digit
     * hour, " : " and a two-digit minute. Null or empty input, input without a space, or a parse
     * failure returns "".
     */
    public static String getYMDHMSTime(String assignDate) {
        String yyyymmddhhmmssdate ="";
        if(!TextUtils.isEmpty(assignDate) && assignDate.contains(" ")) {
            Date date;
            try {
                SimpleDateFormat   simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                date = simpleDateFormat.parse(assignDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int ye = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, which is why (mo + 1) is printed below.
                int mo = calendar.get(Calendar.MONTH);
                int da = calendar.get(Calendar.DATE);
                int ho = calendar.get(Calendar.HOUR_OF_DAY);
                int mi = calendar.get(Calendar.MINUTE);
                String mi2 = "";
                if (mi <= 9) {
                    mi2 = "0" + mi;
                } else {
                    mi2 = mi + "";
                }
                String ampm = "";
                // Hours 12–23 become 00–11 with 下午, so 12:30 shows as 下午00 : 30 and 13:05 as 下午01
                // : 05; hours 0–11 keep their value with 上午.
                if (ho >= 12) {
                    ho = ho - 12;
                    if (ho <= 9) {
                        ampm = "下午" + "0" + ho + " : ";
                    } else {
                        ampm = "下午" + ho + " : ";
                    }
                } else {
                    if (ho <= 9) {
                        ampm = "上午" + "0" + ho + " : ";
                    } else {
                        ampm = "上午" + ho + " : ";
                    }
                }
                yyyymmddhhmmssdate = ye + "年" + (mo + 1) + ("月") + da + "日" + " " + ampm + mi2;

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return yyyymmddhhmmssdate;

    }
    /**
     * Reduces a time string to HH:mm. If parsing fails, date keeps its initial value, so the
     * current clock time is returned instead.
     */
    public static String getHMTime(String assignDate) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm",Locale.getDefault());
        try {
            date = format.parse(assignDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(date);
    }
    /**
     * 根据用户生日计算年龄
     */
    public static int getAgeFromBirthTime(Date birthDay)  {
        // A null birthday returns 0.
        int age = 0;
        if(birthDay != null) {
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH)+1;  //注意月份需要+1
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            // The current year, month and day must be read before setTime replaces the calendar's
            // time with the birthday.
            cal.setTime(birthDay);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH)+1;
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
            age = yearNow - yearBirth;
            int changeYear = monthNow - monthBirth;
            int changeMonth = dayOfMonthNow - dayOfMonthBirth;
            // The year difference is floored at 0 before the birthday check below.
            if (age > 0) {
                age = age;
            }else{
                age = 0;
            }
            // One year is taken off when this year's birthday has not yet come: an earlier month,
            // or the same month with an earlier day. With today on day 10 of month 3 and a
            // birthday on day 15 of month 3, changeYear is 0 and changeMonth is -5, so age drops
            // by one.
            if (changeYear < 0) {
                age = age-1;
            }else if (changeYear == 0){
                if (changeMonth < 0) {
                    age = age-1;
                }
            }
        }
        return age;
    }

    /**
     * Splits a count of seconds into two zero-padded parts joined by ':'; time / 60 goes on the
     * left and time % 60 on the right, so 125 gives 02:05. A left part of 100 or more is printed
     * in full, so 6000 gives 100:00.
     */
    public static String getmmSS(int time) {
       int fen = (time%60);
       int miao = (time/60);
       minStr = miao + "";
       remainSecond = fen + "";
        if(miao < 10) {
            minStr = "0" + minStr;
        }
        if(fen < 10) {
            remainSecond = "0" + remainSecond;
        }
        return minStr + ":" + remainSecond;
    }

    /**
     * 当前时间差
     */
    public static long getTimeDiff(String date) throws ParseException {
        // The current time is formatted and parsed back so it is cut to whole seconds like the
        // parsed argument; the result is in milliseconds and is positive when date lies in the
        // past.
        Date now = new Date();
        SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        String nowString = sformat.format(now);
        SimpleDateFormat sformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        Date bef = sformat2.parse(nowString);
        Date aft = sformat2.parse(date);
        return bef.getTime() - aft.getTime();
    }

}
