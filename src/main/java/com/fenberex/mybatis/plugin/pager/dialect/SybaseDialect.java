/*
 * Builds a Sybase paging call by passing the trimmed query as one quoted stored-procedure
 * argument; the boolean form is rejected.
 */
package com.fenberex.mybatis.plugin.pager.dialect;

public class SybaseDialect implements Dialect
{
    @Override
    public String getLimitString(String sql, int offset, int limit)
    {
        sql = sql.trim();

        // Quotes are doubled to keep the query one literal; offset 10, limit 20 ends "', 10 , 20 ,
        // 0".
        return new StringBuffer(sql.length() + 20).append("exec dbo.sp_splitpage3 '").append(sql.replace("'", "''")).
                append("', ").append(offset).append(" , ").append(limit).append(" , ").append(0).toString();
    }

    @Override
    public String getLimitString(String query, boolean hasOffset)
    {
        throw new UnsupportedOperationException("paged queries not supported");
    }
}
