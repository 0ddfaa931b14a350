/*
 * Maps the names MYSQL, ORACLE or SYBASE to a new dialect and stores it in one static field shared
 * by all factory instances. The instance methods forward to the most recently created dialect, so
 * createDialect must run before either getLimitString.
 */
package com.fenberex.mybatis.plugin.pager.dialect;

/**
 * 方言工厂
 */
public class DialectFactory
{
    private static Dialect instance;

    public static Dialect createDialect(String dialectName)
    {
        if (dialectName.equals("MYSQL"))
        {
            instance = new MySQLDialect();
        }
        else if (dialectName.equals("ORACLE"))
        {
            instance = new OracleDialect();
        }
        else if (dialectName.equals("SYBASE"))
        {
            instance = new SybaseDialect();
        }
        else
        {
            // Names are matched exactly and case-sensitively, so "mysql" lands here, and a null
            // name throws NullPointerException from equals.
            throw new RuntimeException("没有配置相关参数");
        }
        return instance;
    }

    public String getLimitString(String sql, int offset, int limit)
    {
        return instance.getLimitString(sql, offset, limit);
    }

    protected String getLimitString(String query, boolean hasOffset)
    {
        return instance.getLimitString(query, hasOffset);
    }
}
