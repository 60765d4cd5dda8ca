package com.velmedex.server.startup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.annotation.sql.DataSourceDefinition;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.sql.DataSource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares the server at start-up: the database (schema.sql, then seed.sql), the folders of the
 * repositories and the Shiro SecurityManager the handler chains build their subjects with.
 */
@Singleton
@Startup
@DataSourceDefinition(name = "java:app/jdbc/comet", className = "org.h2.jdbcx.JdbcDataSource", url = "jdbc:h2:./comet-db")
public class StartupBean {

	private static final Logger LOGGER = LoggerFactory.getLogger(StartupBean.class);

	@Resource(lookup = "java:app/jdbc/comet")
	private DataSource dataSource;

	@PostConstruct
	public void start() {
		SecurityUtils.setSecurityManager(new DefaultSecurityManager());
		initDatabase();
	}

	/**
	 * Applies schema.sql (it may run again), then seed.sql to a new database only, one that holds no user
	 * yet, and creates missing repository folders.
	 */
	public void initDatabase() {
		try (Connection conn = dataSource.getConnection(); Statement st = conn.createStatement()) {
			for (String script : new String[] { "/sql/schema.sql", "/sql/seed.sql" }) {
				if (script.endsWith("seed.sql")) {
					try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM server_user")) {
						if (rs.next() && rs.getInt(1) > 0) {
							break;
						}
					}
				}
				// one statement a chunk, each ending with ";" at the end of a line
				for (String sql : read(script).replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) {
					if (!sql.isBlank()) {
						st.execute(sql);
					}
				}
			}
			try (ResultSet rs = st.executeQuery("SELECT localpath FROM repository")) {
				while (rs.next()) {
					new File(rs.getString(1)).getAbsoluteFile().mkdirs();
				}
			}
			LOGGER.info("database ready");
		} catch (SQLException | IOException e) {
			throw new IllegalStateException("The database could not be prepared", e);
		}
	}

	private static String read(String resource) throws IOException {
		try (InputStream in = StartupBean.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
