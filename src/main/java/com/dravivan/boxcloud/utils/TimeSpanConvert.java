/*
 * Turns the gap between two millisecond timestamps into display text or a day count. Both text
 * methods split the gap into days, hours within the day, minutes within the hour and seconds
 * within the minute. They print from the largest non-zero unit down, each count followed by a
 * fixed label. getDistanceTimeByDay returns a day count rounded to one decimal.
 */
package com.dravivan.boxcloud.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;


public final class TimeSpanConvert {
    public static final com.dravivan.boxcloud.utils.TimeSpanConvert INSTANCE = new com.dravivan.boxcloud.utils.TimeSpanConvert();
    
    /**
     * 计算时间差
     * @param futureTime    未来时间戳
     * @param nowTime       当前时间戳
     */
    @org.jetbrains.annotations.NotNull
    public static java.lang.String getDistanceTime(long futureTime, long nowTime) {
        // A future time already passed clamps to zero, which falls through to the fixed text
        // returned when every part is zero.
        long diff = futureTime < nowTime ? 0L : futureTime - nowTime;
        long day = diff / 86400000;
        long totalHours = diff / 3600000;
        long hoursPerDay = 24;
        long hour = totalHours - day * hoursPerDay;
        long totalMinutes = diff / 60000;
        long sixty = 60;
        long min = totalMinutes - day * hoursPerDay * sixty - hour * sixty;
        // Example: diff 90,061,000 ms gives day 1; totalHours 25 gives hour 1; totalMinutes 1501
        // gives min 1; and sec is 90061 − 86400 − 3600 − 60 = 1.
        long sec = diff / 1000 - hoursPerDay * day * sixty * sixty - hour * sixty * sixty - sixty * min;
        // Only the largest non-zero unit and the one below it are printed.
        if (day != 0L) {
            return String.valueOf(day) + "\u5929" + hour + "\u5c0f\u65f6";
        }
        if (hour != 0L) {
            return String.valueOf(hour) + "\u5c0f\u65f6" + min + "\u5206\u949f";
        }
        if (min != 0L) {
            return String.valueOf(min) + "\u5206\u949f" + sec + "\u79d2";
        }
        return sec != 0L ? String.valueOf(sec) + "\u79d2" : "\u5df2\u5931\u6548";
    }
    
    @org.jetbrains.annotations.NotNull
    public static java.lang.String getDistanceTimeAll(long futureTime, long nowTime) {
        // Takes the absolute difference, so a past time still yields a non-zero breakdown.
        long diff = futureTime < nowTime ? nowTime - futureTime : futureTime - nowTime;
        long day = diff / 86400000;
        long totalHours = diff / 3600000;
        long hoursPerDay = 24;
        long hour = totalHours - day * hoursPerDay;
        long totalMinutes = diff / 60000;
        long sixty = 60;
        long min = totalMinutes - day * hoursPerDay * sixty - hour * sixty;
        long sec = diff / 1000 - hoursPerDay * day * sixty * sixty - hour * sixty * sixty - sixty * min;
        if (day != 0L) {
            return String.valueOf(day) + "\u5929" + hour + "\u5c0f\u65f6" + min + "\u5206\u949f" + sec + "\u79d2";
        }
        if (hour != 0L) {
            return String.valueOf(hour) + "\u5c0f\u65f6" + min + "\u5206\u949f" + sec + "\u79d2";
        }
        if (min != 0L) {
            return String.valueOf(min) + "\u5206\u949f" + sec + "\u79d2";
        }
        return sec != 0L ? String.valueOf(sec) + "\u79d2" : "\u5df2\u5931\u6548";
    }
    
    public static double getDistanceTimeByDay(long futureTime, long nowTime) {
        // Signed: a future time earlier than now gives a negative count. For example, 129,600,000
        // ms gives 1.5.
        double days = (futureTime - nowTime) / 8.64E07;
        // Fixed symbols so the formatted text can be parsed back as a double
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Rounds with DecimalFormat's default half-even mode, so 1.25 becomes 1.2 and 1.75 becomes
        // 1.8.
        String s = format.format(days);
        return Double.parseDouble(s);
    }
    
    private TimeSpanConvert() {
        super();
    }
}
