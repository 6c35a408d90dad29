package com.ixvelin.chess.common.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Hands out MySQL connections as db.properties on the classpath names them. Each call opens its own
 * connection, so a caller may hold two at once; the caller releases it through close.
 */
public class MySQLManager {

    /**
     * Built at class load. A settings() failure here surfaces as ExceptionInInitializerError, not
     * the IllegalStateException itself.
     */
    private static final MySQLManager instance = new MySQLManager(settings());

    private final String url;
    private final String user;
    private final String password;

    private MySQLManager(Properties settings) {
        this.url = settings.getProperty("mysql.url");
        this.user = settings.getProperty("mysql.user");
        this.password = settings.getProperty("mysql.password");
    }

    public static MySQLManager getInstance() {
        return instance;
    }

    /**
     * Throws IllegalStateException when the database cannot be reached.
     */
    public Connection getConnection() {
        try {
            // A new physical connection on every call, with no pooling; each must go back through
            // close.
            return DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot connect to " + url, e);
        }
    }

    /**
     * Closes whichever of the three is not null; errors on close are printed.
     */
    public static void close(ResultSet rs, Statement st, Connection conn) {
        // Closes innermost first: result set, then statement, then connection.
        try {
            if (rs != null) {
                rs.close();
            }
            if (st != null) {
                st.close();
            }
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings shared by MySQLManager and RedisManager.
     */
    static Properties settings() {
        // Reads the file anew on each call, once for each manager's static instance.
        Properties settings = new Properties();
        // The leading slash resolves from the classpath root, not from this class's package.
        try (InputStream in = MySQLManager.class.getResourceAsStream("/db.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read db.properties", e);
        }
        return settings;
    }
}
