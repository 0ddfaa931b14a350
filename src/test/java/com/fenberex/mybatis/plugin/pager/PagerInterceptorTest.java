/*
 * Checks, for each dialect, that a query given RowBounds returns the right page and that the
 * rewritten SQL reached the database. Each test opens a session on its own in-memory database
 * through TypeHandlerTest.open, inserts rows, and compares a paged select with an unpaged one.
 */
package com.fenberex.mybatis.plugin.pager;

import static com.fenberex.mybatis.plugin.typeHandler.TypeHandlerTest.open;
import static com.fenberex.mybatis.plugin.typeHandler.TypeHandlerTest.row;
import static org.junit.Assert.assertEquals;

import com.fenberex.core.util.calen.SimpleCalendar;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

/**
 * 带 RowBounds 的查询经分页插件在数据库中分页
 */
public class PagerInterceptorTest
{
    /**
     * 七行数据中取中间一页, 并确认分页的sql到了数据库
     * @param pagedSql 数据库收到的分页sql的结尾
     */
    private static void pageFromTheMiddle(String dialect, String driver, String url, String pagedSql) throws Exception
    {
        SqlSession session = open(dialect, driver, url);
        try
        {
            // H2 query statistics record each executed statement, and the count at the end
            // searches them.
            session.getConnection().createStatement().execute("set query_statistics true");
            for (int id = 1; id <= 7; id++)
            {
                // Row 3 gets a name with a quote, so on the Sybase path the quote must survive
                // being written into the SQL.
                session.insert("item.insert", row(id, id == 3 ? "o'neil" : "n" + id, null, null));
            }
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("minId", 2);
            param.put("name", "o'neil");
            // Unpaged, id 1 and the row named o'neil drop out, leaving 2,4,5,6,7; RowBounds(1,3)
            // skips 2 and takes the next three, 4,5,6.
            assertEquals(Arrays.asList(4, 5, 6), session.selectList("item.page", param, new RowBounds(1, 3)));
            assertEquals(Arrays.asList(2, 4, 5, 6, 7), session.selectList("item.page", param));

            PreparedStatement ps = session.getConnection().prepareStatement("select count(*) from information_schema.query_statistics where sql_statement like ?");
            ps.setString(1, "%" + pagedSql);
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Exactly one recorded statement ends with the paged SQL, which shows the page came
            // from the database; the unpaged select does not match.
            assertEquals(1, rs.getInt(1));
        }
        finally
        {
            session.close();
        }
    }

    @Test
    public void mysql() throws Exception
    {
        pageFromTheMiddle("MYSQL", "org.h2.Driver", "jdbc:h2:mem:mysql;MODE=MySQL", "order by id limit ?,?");
    }

    @Test
    public void oracle() throws Exception
    {
        pageFromTheMiddle("ORACLE", "org.h2.Driver", "jdbc:h2:mem:oracle;MODE=Oracle", "order by id offset ? rows fetch next ? rows only");
    }

    @Test
    public void sybase() throws Exception
    {
        // The Sybase driver unwraps the procedure call into an offset and fetch query, so the
        // expected tail shows the name written in with its quote doubled.
        pageFromTheMiddle("SYBASE", "standin.SybaseDriver", "jdbc:sybase-standin:sybase", "name <> 'o''neil' order by id offset ? rows fetch next ? rows only");
    }

    /**
     * sybase 分页时写入sql的日期参数和空参数
     */
    @Test
    public void sybaseWritesDateAndNullParameters() throws Exception
    {
        SqlSession session = open("SYBASE", "standin.SybaseDriver", "jdbc:sybase-standin:sybaseDates");
        try
        {
            for (int id = 1; id <= 7; id++)
            {
                SimpleCalendar cal = new SimpleCalendar();
                cal.setCalendarValue(java.sql.Timestamp.valueOf("2026-12-0" + id + " 12:00:00").getTime());
                session.insert("item.insert", row(id, "n" + id, cal, null));
            }
            // Rows are stamped at noon on days 1 to 7, and the cutoff at midnight of day 5 leaves
            // ids 1 to 4; skipping one gives 2,3,4, and limit 5 is more than what remains.
            assertEquals(Arrays.asList(2, 3, 4), session.selectList("item.before", new java.util.Date(java.sql.Timestamp.valueOf("2026-12-05 00:00:00").getTime()), new RowBounds(1, 5)));
            // A null date returns no rows, even though a page is requested.
            assertEquals(Collections.emptyList(), session.selectList("item.before", null, new RowBounds(1, 3)));
        }
        finally
        {
            session.close();
        }
    }
}
