/*
 * Appends a MySQL limit clause to the trimmed SQL: offset 20 and limit 10 give limit 20,10, and
 * the placeholder form binds offset before limit.
 */
package com.fenberex.mybatis.plugin.pager.dialect;

public class MySQLDialect implements Dialect
{
    @Override
    public String getLimitString(String sql, int offset, int limit)
    {
        return sql.trim() + " limit " + offset + "," + limit;
    }

    /**
     * 分页参数的顺序: 先起始行, 再每页容量
     */
    @Override
    public String getLimitString(String query, boolean hasOffset)
    {
        return query.trim() + (hasOffset ? " limit ?,?" : " limit ?");
    }
}
