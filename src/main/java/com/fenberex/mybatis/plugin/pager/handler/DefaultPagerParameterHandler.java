/*
 * Binds a mapped statement's normal parameters through MyBatis's default handler, then binds the
 * row-bounds offset and limit to the two placeholders right after them. It suits paging SQL that
 * ends with two extra question marks.
 */
package com.fenberex.mybatis.plugin.pager.handler;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.ibatis.executor.parameter.DefaultParameterHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.RowBounds;

/**
 * 请参考 DefaultParameterHandler 来写
 */
public class DefaultPagerParameterHandler extends DefaultParameterHandler
{
    private BoundSql boundSql;

    private int offset;
    private int limit;

    public DefaultPagerParameterHandler(MappedStatement mappedStatement, Object parameterObject, BoundSql boundSql, RowBounds rowBounds)
    {
        super(mappedStatement, parameterObject, boundSql);
        this.boundSql = boundSql;

        this.offset = rowBounds.getOffset();
        this.limit = rowBounds.getLimit();
    }

    @Override
    public void setParameters(PreparedStatement ps) throws SQLException
    {
        // The normal parameters must be bound first; the paging slots are counted from their
        // number.
        super.setParameters(ps);

        //设置分页参数值
        int size = boundSql.getParameterMappings().size();
        ps.setInt(size + 1, this.offset);
        ps.setInt(size + 2, this.limit);
    }
}
