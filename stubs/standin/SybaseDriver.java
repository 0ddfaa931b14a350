/*
 * Stand-in for a Sybase server that has the stored procedure dbo.sp_splitpage3: no Sybase server can be had here.
 * The URL jdbc:sybase-standin:NAME opens the H2 in-memory database NAME (kept open between connections) and hands
 * every call on to it, but for preparing "exec dbo.sp_splitpage3 '<sql>', <offset> , <limit> , 0", which prepares
 * <sql> so that it returns at most <limit> rows after skipping <offset>.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SybaseDriver implements Driver
{
    private static final String PREFIX = "jdbc:sybase-standin:";
    private static final Pattern SPLITPAGE = Pattern.compile("exec dbo\\.sp_splitpage3 '(.*)', (\\d+) , (\\d+) , 0", Pattern.DOTALL);

    static
    {
        try
        {
            DriverManager.registerDriver(new SybaseDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + url.substring(PREFIX.length()) + ";DB_CLOSE_DELAY=-1", info);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class}, (proxy, method, args) ->
        {
            Matcher call = method.getName().equals("prepareStatement") ? SPLITPAGE.matcher((String) args[0]) : null;
            if (call != null && call.matches())
            {
                // Here the wrapped query runs as H2 offset/fetch SQL. A real Sybase driver passes
                // the exec text to the server, where dbo.sp_splitpage3 runs.
                PreparedStatement ps = h2.prepareStatement(call.group(1).replace("''", "'") + " offset ? rows fetch next ? rows only");
                ps.setInt(1, Integer.parseInt(call.group(2)));
                ps.setInt(2, Integer.parseInt(call.group(3)));
                return ps;
            }
            try
            {
                return method.invoke(h2, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        });
    }

    @Override
    public boolean acceptsURL(String url)
    {
        return url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion()
    {
        return 1;
    }

    @Override
    public int getMinorVersion()
    {
        return 0;
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
