package com.fenberex.mybatis.plugin.pager.dialect;

/**
 * SQL方言接口
 */
public interface Dialect
{

    /**
     * 返回转换成分页SQL的字符串
     * @param sql sql
     * @param offset 起始行
     * @param limit 每页容量
     * @return
     */
    public String getLimitString(String sql, int offset, int limit);

    /**
     * Variant that takes only a flag for whether an offset is used. Implementations may refuse it,
     * as SybaseDialect does.
     */
    public String getLimitString(String query, boolean hasOffset);
}
