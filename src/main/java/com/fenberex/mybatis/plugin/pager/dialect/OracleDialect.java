/*
 * Appends an offset and fetch clause to the trimmed SQL, with literals or placeholders; without an
 * offset, only fetch first ? rows only is added, leaving one placeholder for the page size.
 */
package com.fenberex.mybatis.plugin.pager.dialect;

public class OracleDialect implements Dialect
{
    @Override
    public String getLimitString(String sql, int offset, int limit)
    {
        return sql.trim() + " offset " + offset + " rows fetch next " + limit + " rows only";
    }

    /**
     * 分页参数的顺序: 先起始行, 再每页容量
     */
    @Override
    public String getLimitString(String query, boolean hasOffset)
    {
        return query.trim() + (hasOffset ? " offset ? rows fetch next ? rows only" : " fetch first ? rows only");
    }
}
