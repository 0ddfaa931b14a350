/*
 * Makes the database return only the requested page of a MyBatis query. Before a statement is
 * prepared, intercept reads the RowBounds from the target's delegate handler. For any bounds other
 * than RowBounds.DEFAULT, it appends the dialect's paging clause to the SQL, swaps in a matching
 * parameter handler and resets the result set handler's RowBounds. setProperties picks the dialect
 * once, from the plugin's dialect property, and every call shares it.
 */
package com.fenberex.mybatis.plugin.pager;

import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.RowBounds;

import com.fenberex.mybatis.plugin.pager.dialect.Dialect;
import com.fenberex.mybatis.plugin.pager.dialect.DialectFactory;
import com.fenberex.mybatis.plugin.pager.dialect.SybaseDialect;
import com.fenberex.mybatis.plugin.pager.handler.DefaultPagerParameterHandler;
import com.fenberex.mybatis.plugin.pager.handler.SybasePagerParameterHandler;

/**
 * 分页插件: 带 RowBounds 的查询在数据库中分页
 */
@Intercepts(@Signature(type = StatementHandler.class, method = "prepare", args = {Connection.class}))
public class PagerInterceptor implements Interceptor
{
    private Dialect dialect;

    @Override
    public Object intercept(Invocation invocation) throws Throwable
    {
        MetaObject metaObject = MetaObject.forObject(invocation.getTarget());
        RowBounds rowBounds = (RowBounds) metaObject.getValue("delegate.rowBounds");
        // This is an identity check: queries run without RowBounds carry RowBounds.DEFAULT, so any
        // explicitly created RowBounds is paged, even one with default values.
        if (rowBounds != RowBounds.DEFAULT)
        {
            BoundSql boundSql = (BoundSql) metaObject.getValue("delegate.boundSql");
            String sql = boundSql.getSql();
            ParameterHandler parameterHandler;
            if (dialect instanceof SybaseDialect)
            {
                //sybase 分页时参数值直接写入sql
                Configuration configuration = (Configuration) metaObject.getValue("delegate.configuration");
                // Offset and limit go in as literals, as in the Sybase dialect test where offset
                // 20 and limit 10 end the call with 20 , 10 , 0.
                sql = SybasePagerParameterHandler.handleSybaseParameter(dialect.getLimitString(sql, rowBounds.getOffset(), rowBounds.getLimit()), boundSql, configuration);
                parameterHandler = new SybasePagerParameterHandler((ParameterHandler) metaObject.getValue("delegate.parameterHandler"), boundSql, configuration);
            }
            else
            {
                // The offset form is always used, so two placeholders are appended, offset first
                // and then limit; the new handler is built with the RowBounds that hold both
                // values.
                sql = dialect.getLimitString(sql, true);
                parameterHandler = new DefaultPagerParameterHandler((MappedStatement) metaObject.getValue("delegate.mappedStatement"), boundSql.getParameterObject(), boundSql, rowBounds);
            }
            metaObject.setValue("delegate.boundSql.sql", sql);
            metaObject.setValue("delegate.parameterHandler", parameterHandler);
            //已在数据库中分页, 结果集不再跳过行
            metaObject.setValue("delegate.resultSetHandler.rowBounds", RowBounds.DEFAULT);
        }
        return invocation.proceed();
    }

    @Override
    public Object plugin(Object target)
    {
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties)
    {
        dialect = DialectFactory.createDialect(properties.getProperty("dialect"));
    }
}
