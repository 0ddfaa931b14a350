/*
 * Converts SimpleDate values to and from JDBC: a null date or an empty date value is written as
 * SQL NULL, and any other is bound as a SQL DATE from its epoch milliseconds. Reads fetch a
 * timestamp and always return a new SimpleDate, set from those milliseconds only when the column
 * is not NULL.
 */
package com.fenberex.mybatis.plugin.typeHandler;

import com.fenberex.core.util.calen.SimpleDate;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.TypeHandler;

/**
 * 增加对SimpleDate的类型转换
 */
@MappedJdbcTypes(JdbcType.DATE)
public class SimpleDateHandler implements TypeHandler<SimpleDate>
{
    @Override
    public void setParameter(PreparedStatement ps, int i, SimpleDate date, JdbcType jdbcType) throws SQLException
    {
        if (date == null)
        {
            ps.setNull(i, Types.DATE);
        }
        else
        {
            // An empty date value counts as no date; a null from getDateValue would throw
            // NullPointerException here.
            if (date.getDateValue().equals(""))
            {
                ps.setNull(i, Types.DATE);
            }
            else
            {
                // The bound value comes from getTimeInMillis rather than the date value string
                // tested above.
                ps.setDate(i, new java.sql.Date(date.getTimeInMillis()));
            }
        }
    }

    @Override
    public SimpleDate getResult(ResultSet rs, String columnName) throws SQLException
    {
        // The read side uses getTimestamp, not getDate, and returns an object even for a NULL
        // column.
        SimpleDate date = new SimpleDate();
        java.sql.Timestamp ts = rs.getTimestamp(columnName);
        if (ts != null)
            date.setDateValue(ts.getTime());
        return date;
    }

    @Override
    public SimpleDate getResult(ResultSet rs, int columnIndex) throws SQLException
    {
        SimpleDate date = new SimpleDate();
        java.sql.Timestamp ts = rs.getTimestamp(columnIndex);
        if (ts != null)
            date.setDateValue(ts.getTime());
        return date;
    }

    @Override
    public SimpleDate getResult(CallableStatement cs, int columnIndex) throws SQLException
    {
        SimpleDate date = new SimpleDate();
        java.sql.Timestamp ts = cs.getTimestamp(columnIndex);
        if (ts != null)
            date.setDateValue(ts.getTime());
        return date;
    }
}
