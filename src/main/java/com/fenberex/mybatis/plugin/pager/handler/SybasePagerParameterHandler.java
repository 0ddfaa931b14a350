/*
 * Writes a statement's parameter values straight into its SQL text as literals, for a paging call
 * that takes the whole query as one string. handleSybaseParameter resolves each placeholder's
 * value and splices it in, in order. The handler object then binds nothing and only delegates
 * getParameterObject, so SQL run through it must already carry its values from
 * handleSybaseParameter.
 */
package com.fenberex.mybatis.plugin.pager.handler;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.property.PropertyTokenizer;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.TypeHandlerRegistry;

public class SybasePagerParameterHandler implements ParameterHandler
{
    /**
     * Used only to answer getParameterObject; the boundSql and configuration passed to the
     * constructor are not kept.
     */
    private ParameterHandler delegate;

    public SybasePagerParameterHandler(ParameterHandler delegate, BoundSql boundSql, Configuration configuration)
    {
        this.delegate = delegate;
    }

    @Override
    public Object getParameterObject()
    {
        return delegate.getParameterObject();
    }

    /**
     * Binding nothing is correct only because the values are already in the SQL text; placeholders
     * left in it would stay unbound.
     */
    @Override
    public void setParameters(PreparedStatement ps) throws SQLException
    {
        //不把参数添加到ps中去
    }

    /**
     * 根据相关参数来构建sybase分页的sql语句
     * @param sql sql语句
     * @param boundSql 边界sql对象
     * @param configuration 配置
     * @return
     */
    public static String handleSybaseParameter(String sql, BoundSql boundSql, Configuration configuration)
    {
        // Mappings are consumed by position, one per question mark found.
        List<ParameterMapping> parameterMappings = boundSql.getParameterMappings();
        //MetaObject 封装 parameterObject 中的属性
        MetaObject metaObject = boundSql.getParameterObject() == null ? null : configuration.newMetaObject(boundSql.getParameterObject());

        //TypeHandlerRegistry 判断 parameterObject 是否含有 typeHandler
        TypeHandlerRegistry typeHandlerRegistry = configuration.getTypeHandlerRegistry();

        //遍历每个参数
        int i = 0;
        // pos marks the first character not yet copied to the output.
        int pos = 0;
        int idx;
        StringBuilder sb = new StringBuilder();
        // Every '?' counts, including one inside a quoted string, and parameterMappings.get throws
        // IndexOutOfBoundsException when the SQL has more marks than mappings.
        while ((idx = sql.indexOf('?', pos)) >= 0)
        {
            //取每个参数对象
            ParameterMapping parameterMapping = parameterMappings.get(i);
            //取该对象的对应属性的对象
            String propertyName = parameterMapping.getProperty();
            PropertyTokenizer prop = new PropertyTokenizer(propertyName);

            Object value;
            //判断自定义参数是否具有该属性
            if (boundSql.hasAdditionalParameter(propertyName))
            {
                value = boundSql.getAdditionalParameter(propertyName);
                //如果 parameterObject 具有该属性
            }
            else if (boundSql.getParameterObject() != null && typeHandlerRegistry.hasTypeHandler(boundSql.getParameterObject().getClass()))
            {
                value = boundSql.getParameterObject();
                //如果具有用户定义的属性
            }
            else if (boundSql.hasAdditionalParameter(propertyName))
            {
                value = boundSql.getAdditionalParameter(propertyName);
                //如果 parameterObject 具有 __frch_ 属性,并且具有该属性
            }
            else if (propertyName.startsWith("__frch_") && boundSql.hasAdditionalParameter(prop.getName()))
            {
                value = boundSql.getAdditionalParameter(prop.getName());
                if (value != null)
                {
                    value = configuration.newMetaObject(value).getValue(propertyName.substring(prop.getName().length()));
                }
            }
            else
            {
                //原始情况
                value = metaObject == null ? null : metaObject.getValue(propertyName);
            }
            //获得属性对象值之后,把第一个?号替换掉
            //在替换为属性对象值之前,需要判断传入的数据类型

            sb.append(sql, pos, idx).append(toLiteral(value));
            pos = idx + 1;
            i++;
        }
        // Copies the tail after the last mark, or the whole SQL when it has none.
        sb.append(sql.substring(pos));
        return sb.toString();
    }

    /**
     * 把参数值转换为嵌入分页语句中的字面量
     * @param value 参数值
     * @return
     */
    private static String toLiteral(Object value)
    {
        // Numbers and Booleans are written unquoted, so true becomes true.
        if (value == null)
            return "null";
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
                || value instanceof Double || value instanceof Float || value instanceof java.math.BigDecimal
                || value instanceof java.math.BigInteger || value instanceof Boolean)
            return String.valueOf(value);
        // Plain java.util.Date values, including Timestamp, are formatted to milliseconds;
        // java.sql.Date and Time fall through to their toString.
        if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof java.sql.Time))
            value = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(value);
        // Text is wrapped in two quotes on each side with each inner quote written four times, so
        // O'Brien becomes ''O''''Brien''.
        return "''" + String.valueOf(value).replace("'", "''''") + "''";
    }

    /**
     * 替换字符串中的第一个特殊字符
     * @param source 原字符串
     * @param target 特殊字符
     * @param replacement 替换的新字符串
     * @return
     */
    private static String replaceOnce(String source, char target, String replacement)
    {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (char c : source.toCharArray())
        {
            if (c == target && index < 1)
            {
                index++;
                sb.append(replacement);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
