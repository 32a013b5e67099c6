/*
 * Stand-in for the SmartPool connection pool, which no package registry serves. The constructor
 * reads the JDBC driver, url, user and password from an XML file
 * (<pool><driver/><url/><user/><password/></pool>); getConnection opens connections with them and
 * shutDown closes every connection it handed out.
 */
package org.smartlib.pool.core;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class SmartPoolFactory {
	private static String url;
	private static String user;
	private static String password;
	private static final List<Connection> connections = new ArrayList<Connection>();

	public SmartPoolFactory(String file) throws Exception {
		Element pool = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
				.getDocumentElement();
		Class.forName(text(pool, "driver"));
		url = text(pool, "url");
		user = text(pool, "user");
		password = text(pool, "password");
	}

	private static String text(Element pool, String tag) {
		return pool.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	public static synchronized Connection getConnection() throws SQLException {
		if (url == null) {
			throw new SQLException("the pool is not initialized");
		}
		connections.removeIf(c -> {
			try {
				return c.isClosed();
			} catch (SQLException e) {
				return true;
			}
		});
		Connection connection = DriverManager.getConnection(url, user, password);
		connections.add(connection);
		return connection;
	}

	public static synchronized void shutDown() {
		for (Connection connection : connections) {
			try {
				connection.close();
			} catch (SQLException e) {
				// already gone
			}
		}
		connections.clear();
	}
}
