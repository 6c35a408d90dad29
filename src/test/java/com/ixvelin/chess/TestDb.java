package com.ixvelin.chess;

import com.ixvelin.chess.common.db.MySQLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test rows in and out of the database that db.properties names, with bound parameters.
 */
public class TestDb {

    /**
     * Runs an insert, update or delete; returns the generated key, or -1 when none came back.
     */
    public static int exec(String sql, Object... params) throws SQLException {
        Connection conn = MySQLManager.getInstance().getConnection();
        // RETURN_GENERATED_KEYS lets an insert report its id. An update or delete yields no key,
        // so the result is -1.
        PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        ResultSet rs = null;
        try {
            bind(ps, params);
            ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            // Only the first key is returned, so a multi-row insert gives the first row's id.
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    public static Object query(String sql, Object... params) throws SQLException {
        Connection conn = MySQLManager.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        ResultSet rs = null;
        try {
            bind(ps, params);
            rs = ps.executeQuery();
            // Null both when there is no row and when the first column is SQL NULL.
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
    }

    public static int queryInt(String sql, Object... params) throws SQLException {
        // Throws NullPointerException in either null case of query.
        return ((Number) query(sql, params)).intValue();
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1.
            ps.setObject(i + 1, params[i]);
        }
    }
}
