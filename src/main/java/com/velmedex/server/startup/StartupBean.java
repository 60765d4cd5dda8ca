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
			apply(st, "/sql/schema.sql");
			boolean fresh;
			try (ResultSet rs = st.executeQuery("SELECT 1 FROM server_user LIMIT 1")) {
				fresh = !rs.next();
			}
			if (fresh) {
				apply(st, "/sql/seed.sql");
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

	/**
	 * Runs the statements of a script, one a chunk, each ending with ";" at the end of a line.
	 */
	private static void apply(Statement st, String resource) throws IOException, SQLException {
		try (InputStream in = StartupBean.class.getResourceAsStream(resource)) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) {
				if (!sql.isBlank()) {
					st.execute(sql);
				}
			}
		}
	}
}
