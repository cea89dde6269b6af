/*
 * Integration tests that start the whole web app once and follow each way a log can reach the
 * security_log table. Logs arrive by form POST to /securitylog/savelog, by
 * SecurityLogUtilLocal.saveLog, as serialised messages on securityLog and as JSON on
 * securityLogJson. Results are checked through the app's own DataSource and a separate RabbitMQ
 * channel. Saving through the queues is asynchronous, so tests poll the table. The class teardown
 * stops the server and then runs one more check on the stopped state.
 */
package com.cylerel.log.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.mq.EventConfigUtil;
import com.cylerel.log.security.mq.SecurityLogUtilLocal;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Scanner;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.lang.SerializationUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The web app as web.xml joins it, in Jetty on port 8080 (serverurl), against the local MariaDB and RabbitMQ. */
public class SecurityLogServerTest {
	/**
	 * Shared by every test and set only in start(). Test order is not fixed, so each test uses a
	 * fresh UUID user name to find its own rows.
	 */
	static Server server;
	static JdbcTemplate db;
	static Channel mq;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server(8080);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Makes a web app that fails to start throw from server.start(), failing the whole class
		// instead of running against a dead context.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		// Taking the app's DataSource bean means the queries read the same database the app writes
		// to.
		db = new JdbcTemplate(WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext())
				.getBean(DataSource.class));
		// A default ConnectionFactory connects to localhost with RabbitMQ's default settings.
		mq = new ConnectionFactory().newConnection().createChannel();
	}

	static int consumers(String queue) throws Exception {
		// queueDeclarePassive throws if the queue does not exist, and otherwise reports its
		// current consumer count.
		return mq.queueDeclarePassive(queue).getConsumerCount();
	}

	/** Stopping the web app stops the consumers of securityLog: a log sent then stays queued. */
	@AfterClass
	public static void stoppedWebAppLeavesLogsQueued() throws Exception {
		server.stop();
		assertEquals(0, consumers("securityLog"));
		SecurityLog log = new SecurityLog();
		log.setUserName(UUID.randomUUID().toString());
		EventConfigUtil.getProducer().sendLog(log);
		// Gives any consumer still attached two seconds to take the message; basicGet then finds
		// it only if none did.
		Thread.sleep(2000);
		GetResponse queued = mq.basicGet("securityLog", true);
		assertNotNull(queued);
		// The random user name proves the queued message is this very log.
		assertEquals(log.getUserName(), ((SecurityLog) SerializationUtils.deserialize(queued.getBody())).getUserName());
		mq.getConnection().close();
	}

	static String post(String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8080/securitylog/savelog").openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		// The "\A" delimiter makes the whole stream one token; trim drops any trailing newline
		// before the exact comparison.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
	}

	static int rows(String userName) {
		return db.queryForObject("SELECT COUNT(*) FROM security_log WHERE user_name = ?", Integer.class, userName);
	}

	/** Waits up to 20 s for a row of userName to appear and returns its content. */
	static String awaitContent(String userName) throws InterruptedException {
		// At most 100 checks 200 ms apart, so 20 s in all. If no row appears, the query below
		// throws instead of returning null.
		for (int i = 0; i < 100 && rows(userName) == 0; i++) {
			Thread.sleep(200);
		}
		return db.queryForObject("SELECT content FROM security_log WHERE user_name = ?", String.class, userName);
	}

	@Test
	public void savelogStoresEveryLogAndFillsOnlyEmptyIds() throws Exception {
		String user = UUID.randomUUID().toString();
		String id = UUID.randomUUID().toString();
		String logs = "[{\"userName\":\"" + user + "\",\"content\":\"a\"},{\"id\":\"" + id + "\",\"userName\":\"" + user
				+ "\",\"content\":\"b\"}]";
		// The first log has no id and the second brings one; both must be stored in one call.
		assertEquals("{\"result\":true}", post("log=" + URLEncoder.encode(logs, "UTF-8")));
		assertEquals(2, rows(user));
		assertEquals(user, db.queryForObject("SELECT user_name FROM security_log WHERE id = ?", String.class, id));
		// Exactly one other row for this user has a non-empty id, so an id was generated for the
		// log that lacked one.
		assertEquals(1, (int) db.queryForObject("SELECT COUNT(*) FROM security_log WHERE user_name = ? AND id <> ? AND id <> ''",
				Integer.class, user, id));
	}

	@Test
	public void savelogWithoutLogsStoresNothing() throws Exception {
		int before = db.queryForObject("SELECT COUNT(*) FROM security_log", Integer.class);
		// A request with no log parameter answers false, while an empty array answers true but
		// stores nothing.
		assertEquals("{\"result\":false}", post("other=1"));
		assertEquals("{\"result\":true}", post("log=%5B%5D"));
		// Comparing the whole table count holds only while nothing else writes to security_log
		// meanwhile.
		assertEquals(before, (int) db.queryForObject("SELECT COUNT(*) FROM security_log", Integer.class));
	}

	@Test
	public void clientSaveLogArrivesUnchanged() throws Exception {
		SecurityLog log = new SecurityLog();
		log.setUserName(UUID.randomUUID().toString());
		// The '+' and '%' characters are special in form encoding, and the Chinese text checks
		// that UTF-8 survives the trip.
		log.setContent("1+1=2 100% 登录失败");
		// 1765530000000 ms ends in 000, a whole second, so a column with second precision still
		// compares equal.
		log.setLogTime(new Date(1765530000000L));
		SecurityLogUtilLocal.saveLog(log);
		assertEquals(log.getContent(), awaitContent(log.getUserName()));
		assertEquals(log.getLogTime().getTime(), db.queryForObject(
				"SELECT log_time FROM security_log WHERE user_name = ?", Date.class, log.getUserName()).getTime());
	}

	/** A message that is not a serialised log is dropped and does not hold up the logs behind it. */
	@Test
	public void producerLogIsSavedByOneSetOfConsumersPastAnUnreadableMessage() throws Exception {
		// Raw text published first sits ahead of the real log in the queue.
		mq.basicPublish("", "securityLog", null, "not a serialised log".getBytes("UTF-8"));
		SecurityLog log = new SecurityLog();
		log.setUserName(UUID.randomUUID().toString());
		log.setContent("sent to securityLog");
		EventConfigUtil.getProducer().sendLog(log);
		assertEquals(log.getContent(), awaitContent(log.getUserName()));
		// The consumer count must equal the configured MQ_CUSTOMER_NUM, so the consumers were not
		// started twice.
		assertEquals(Integer.parseInt(EventConfigUtil.getPropertie(EventConfigUtil.MQ_CUSTOMER_NUM)), consumers("securityLog"));
		// An empty queue shows the unreadable message was removed rather than requeued.
		assertEquals(0, mq.queueDeclarePassive("securityLog").getMessageCount());
	}

	@Test
	public void jsonLogIsSavedAsUtf8() throws Exception {
		String user = UUID.randomUUID().toString();
		String json = "{\"userName\":\"" + user + "\",\"content\":\"登录失败\"}";
		mq.basicPublish("", "securityLogJson", null, json.getBytes("UTF-8"));
		assertEquals("登录失败", awaitContent(user));
	}
}
