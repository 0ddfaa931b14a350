/*
 * Holds an optional point in time as epoch milliseconds, null until setCalendarValue is called,
 * and turns it into date and time text or a JDBC Timestamp.
 */
package com.fenberex.core.util.calen;

import java.text.SimpleDateFormat;

/**
 * 日期时间,未设值时为空
 */
public class SimpleCalendar
{
    private Long timeInMillis;

    public void setCalendarValue(long millis)
    {
        this.timeInMillis = millis;
    }

    /**
     * @return 空值时返回"",否则返回 yyyy-MM-dd HH:mm:ss
     */
    public String getCalendarValue()
    {
        return timeInMillis == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeInMillis);
    }

    public java.sql.Timestamp getSQLTimestamp()
    {
        return new java.sql.Timestamp(timeInMillis);
    }
}
