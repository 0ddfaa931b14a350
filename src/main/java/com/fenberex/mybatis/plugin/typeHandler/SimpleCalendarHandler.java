/*
 * Converts SimpleCalendar values to and from JDBC timestamps, keeping the time of day despite the
 * DATE mapping. A null calendar or an empty calendar value is written as SQL NULL. Reads always
 * return a new SimpleCalendar, set from the timestamp's epoch milliseconds only when the column is
 * not NULL.
 */
package com.fenberex.mybatis.plugin.typeHandler;

import com.fenberex.core.util.calen.SimpleCalendar;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.TypeHandler;

@MappedJdbcTypes(JdbcType.DATE)
public class SimpleCalendarHandler implements TypeHandler<SimpleCalendar>
{
    @Override
    public void setParameter(PreparedStatement ps, int i, SimpleCalendar cal, JdbcType jdbcType) throws SQLException
    {
        if (cal == null)
        {
            ps.setNull(i, Types.TIMESTAMP);
        }
        else
        {
            // An empty calendar value counts as no value; getCalendarValue returning null here
            // would throw NullPointerException.
            if (cal.getCalendarValue().equals(""))
            {
                ps.setNull(i, Types.TIMESTAMP);
            }
            else
            {
                ps.setTimestamp(i, cal.getSQLTimestamp());
            }
        }
    }

    @Override
    public SimpleCalendar getResult(ResultSet rs, String columnName) throws SQLException
    {
        // A NULL column still yields an object, left as the no-arg constructor made it, so callers
        // never receive null.
        SimpleCalendar sc = new SimpleCalendar();
        java.sql.Timestamp ts = rs.getTimestamp(columnName);
        if (ts != null)
            sc.setCalendarValue(ts.getTime());
        return sc;
    }

    @Override
    public SimpleCalendar getResult(ResultSet rs, int columnIndex) throws SQLException
    {
        SimpleCalendar sc = new SimpleCalendar();
        java.sql.Timestamp ts = rs.getTimestamp(columnIndex);
        if (ts != null)
            sc.setCalendarValue(ts.getTime());
        return sc;
    }

    @Override
    public SimpleCalendar getResult(CallableStatement cs, int columnIndex) throws SQLException
    {
        SimpleCalendar sc = new SimpleCalendar();
        java.sql.Timestamp ts = cs.getTimestamp(columnIndex);
        if (ts != null)
            sc.setCalendarValue(ts.getTime());
        return sc;
    }
}
