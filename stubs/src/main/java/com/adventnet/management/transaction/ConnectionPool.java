// Stand-in for the host's connection pool: one shared H2 in-memory connection; the first opening loads the schemas.
package com.adventnet.management.transaction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionPool {
	public static final String URL = "jdbc:h2:mem:opstor;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
	/** Run in this order when the database is first opened; a script that is absent is skipped. */
	static final String[] SCRIPTS = {"/host-schema.sql", "/opstor-schema.sql"};
	private static final ConnectionPool INSTANCE = new ConnectionPool();
	private Connection connection;

	public static ConnectionPool getInstance() {
		return INSTANCE;
	}

	/** The shared connection; callers never close it. */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null) {
			Connection con = DriverManager.getConnection(URL);
			try (Statement stmt = con.createStatement()) {
				for (String script : SCRIPTS) {
					for (String sql : read(script).split(";")) {
						if (!sql.isBlank()) {
							stmt.execute(sql);
						}
					}
				}
			}
			connection = con;
		}
		return connection;
	}

	/** The script without its "--" comment lines, or "" when it is absent. */
	private static String read(String script) throws SQLException {
		try (InputStream in = ConnectionPool.class.getResourceAsStream(script)) {
			if (in == null) {
				return "";
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
		} catch (IOException e) {
			throw new SQLException("Cannot read " + script, e);
		}
	}
}
