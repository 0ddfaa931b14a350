/*
 * Holds an optional day as epoch milliseconds, null until setDateValue is called; getDateValue
 * turns it into year-month-day text and gives an empty string while unset.
 */
package com.fenberex.core.util.calen;

import java.text.SimpleDateFormat;

/**
 * 日期,未设值时为空
 */
public class SimpleDate
{
    private Long timeInMillis;

    public void setDateValue(long millis)
    {
        this.timeInMillis = millis;
    }

    /**
     * @return 空值时返回"",否则返回 yyyy-MM-dd
     */
    public String getDateValue()
    {
        return timeInMillis == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(timeInMillis);
    }

    public long getTimeInMillis()
    {
        return timeInMillis;
    }
}
