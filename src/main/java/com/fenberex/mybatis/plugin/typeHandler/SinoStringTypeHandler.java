/*
 * Reads string columns through StrUtil.nullToString, and its getResult overrides return an empty
 * string whenever the column was SQL NULL. Non-null strings are bound unchanged, while null
 * parameters on write are left to BaseTypeHandler.
 */
package com.fenberex.mybatis.plugin.typeHandler;

import com.fenberex.core.util.StrUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class SinoStringTypeHandler extends BaseTypeHandler<String>
{

    @Override
    public String getNullableResult(ResultSet rs, String columnName) throws SQLException
    {
        String retVal = rs.getString(columnName);
        // Each read by column name prints the name and value before and after conversion to
        // standard output; reads by index do not.
        System.out.println(columnName + " : " + retVal);
        retVal = StrUtil.nullToString(retVal);
        System.out.println(columnName + " : " + retVal);
        return retVal;
    }

    @Override
    public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException
    {
        return StrUtil.nullToString(rs.getString(columnIndex));
    }

    @Override
    public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException
    {
        return StrUtil.nullToString(cs.getString(columnIndex));
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType) throws SQLException
    {
        ps.setString(i, parameter);
    }

    /**
     * Overriding getResult replaces BaseTypeHandler's own null check. wasNull refers to the
     * getString call inside getNullableResult, so nothing may read the row in between.
     */
    @Override
    public String getResult(ResultSet rs, String columnName) throws SQLException
    {
        String result = getNullableResult(rs, columnName);
        if (rs.wasNull())
        {
            return "";
        }
        else
        {
            return result;
        }
    }

    @Override
    public String getResult(ResultSet rs, int columnIndex) throws SQLException
    {
        // A NULL column gives "" whatever nullToString returned.
        String result = getNullableResult(rs, columnIndex);
        if (rs.wasNull())
        {
            return "";
        }
        else
        {
            return result;
        }
    }

    @Override
    public String getResult(CallableStatement cs, int columnIndex) throws SQLException
    {
        // Same rule for stored-procedure output parameters: wasNull on the statement after the
        // read decides.
        String result = getNullableResult(cs, columnIndex);
        if (cs.wasNull())
        {
            return "";
        }
        else
        {
            return result;
        }
    }
}
