/*
 * Checks that the type handlers registered in mybatis-config.xml store set values, write unset
 * ones as NULL, and read NULL back as empty values. Before each test a fresh session gets one full
 * row and one empty row. The pager tests also use open and row to set up their sessions.
 */
package com.fenberex.mybatis.plugin.typeHandler;

import static org.junit.Assert.assertEquals;

import com.fenberex.core.util.calen.SimpleCalendar;
import com.fenberex.core.util.calen.SimpleDate;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 通过 mybatis-config.xml 注册的类型处理器存取值和空值
 */
public class TypeHandlerTest
{
    private SqlSession session;
    private Map<String, Object> full;
    private Map<String, Object> empty;

    /**
     * 按 mybatis-config.xml 打开会话, 并建好 item 表
     */
    public static SqlSession open(String dialect, String driver, String url) throws Exception
    {
        Properties properties = new Properties();
        properties.setProperty("dialect", dialect);
        properties.setProperty("driver", driver);
        properties.setProperty("url", url);
        SqlSession session = new SqlSessionFactoryBuilder().build(Resources.getResourceAsReader("mybatis-config.xml"), properties).openSession();
        session.getConnection().createStatement().execute("create table item (id int, name varchar(20), cal timestamp, dt date)");
        return session;
    }

    /**
     * Builds the parameter map for item.insert; the day value is stored in the dt column, as
     * countNull("dt") below checks.
     */
    public static Map<String, Object> row(int id, String name, SimpleCalendar cal, SimpleDate day)
    {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("id", id);
        row.put("name", name);
        row.put("cal", cal);
        row.put("day", day);
        return row;
    }

    @Before
    public void insertFullAndEmptyRows() throws Exception
    {
        session = open("MYSQL", "org.h2.Driver", "jdbc:h2:mem:types");
        SimpleCalendar cal = new SimpleCalendar();
        cal.setCalendarValue(java.sql.Timestamp.valueOf("2026-12-12 13:45:30").getTime());
        SimpleDate day = new SimpleDate();
        day.setDateValue(java.sql.Date.valueOf("2026-12-12").getTime());
        session.insert("item.insert", row(1, "o'neil", cal, day));
        // Row 2 has a null name and unset date objects, so each of these columns holds exactly one
        // NULL.
        session.insert("item.insert", row(2, null, new SimpleCalendar(), new SimpleDate()));
        full = session.selectOne("item.get", 1);
        empty = session.selectOne("item.get", 2);
    }

    @After
    public void close()
    {
        session.close();
    }

    /**
     * 只有空值的那一行在该列存的是 NULL
     */
    private int countNull(String column) throws Exception
    {
        ResultSet rs = session.getConnection().createStatement().executeQuery("select count(*) from item where " + column + " is null");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void simpleCalendarKeepsTimeAndStoresEmptyAsNull() throws Exception
    {
        assertEquals("2026-12-12 13:45:30", ((SimpleCalendar) full.get("cal")).getCalendarValue());
        // An unset SimpleCalendar reads back as an object with an empty value, not as null; a null
        // here would make the call throw.
        assertEquals("", ((SimpleCalendar) empty.get("cal")).getCalendarValue());
        assertEquals(1, countNull("cal"));
    }

    @Test
    public void simpleDateKeepsDayAndStoresEmptyAsNull() throws Exception
    {
        assertEquals("2026-12-12", ((SimpleDate) full.get("day")).getDateValue());
        assertEquals("", ((SimpleDate) empty.get("day")).getDateValue());
        assertEquals(1, countNull("dt"));
    }

    @Test
    public void sinoStringReadsNullAsEmpty() throws Exception
    {
        assertEquals("o'neil", full.get("name"));
        // The NULL name comes back as an empty string, not null, while the name with a quote comes
        // back unchanged.
        assertEquals("", empty.get("name"));
        assertEquals(1, countNull("name"));
    }
}
