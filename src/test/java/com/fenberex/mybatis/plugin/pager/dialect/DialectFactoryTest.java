/*
 * Checks the SQL that each dialect from DialectFactory produces, in placeholder and literal form,
 * and that an unknown dialect name throws a RuntimeException.
 */
package com.fenberex.mybatis.plugin.pager.dialect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 各方言生成的分页SQL
 */
public class DialectFactoryTest
{
    /**
     * The leading and trailing spaces check that every dialect trims the query before adding to
     * it.
     */
    private static final String SQL = " select id from item where name = ? ";

    @Test
    public void mysql()
    {
        Dialect dialect = DialectFactory.createDialect("MYSQL");
        assertEquals("select id from item where name = ? limit ?,?", dialect.getLimitString(SQL, true));
        assertEquals("select id from item where name = ? limit ?", dialect.getLimitString(SQL, false));
        assertEquals("select id from item where name = ? limit 20,10", dialect.getLimitString(SQL, 20, 10));
    }

    @Test
    public void oracle()
    {
        Dialect dialect = DialectFactory.createDialect("ORACLE");
        assertEquals("select id from item where name = ? offset ? rows fetch next ? rows only", dialect.getLimitString(SQL, true));
        assertEquals("select id from item where name = ? fetch first ? rows only", dialect.getLimitString(SQL, false));
        assertEquals("select id from item where name = ? offset 20 rows fetch next 10 rows only", dialect.getLimitString(SQL, 20, 10));
    }

    @Test
    public void sybase()
    {
        Dialect dialect = DialectFactory.createDialect("SYBASE");
        // Sybase wraps the whole query in a dbo.sp_splitpage3 call, followed by offset, limit and
        // 0, rather than appending a clause.
        assertEquals("exec dbo.sp_splitpage3 'select id from item where name = ?', 20 , 10 , 0", dialect.getLimitString(SQL, 20, 10));
        // Quotes inside the query are doubled, so 'x' becomes ''x'' within the quoted argument.
        assertEquals("exec dbo.sp_splitpage3 'select id from item where name = ''x''', 20 , 10 , 0", dialect.getLimitString("select id from item where name = 'x'", 20, 10));
    }

    @Test(expected = RuntimeException.class)
    public void unknownNameIsRefused()
    {
        DialectFactory.createDialect("DB2");
    }
}
