/*
 * Starts the whole server on a random port with an in-memory H2 database and calls the endpoints
 * through MockMvc. Each test shares one session, so the login in addApp carries over to its later
 * calls. Each test uses its own app name, so tests do not meet each other's rows in the shared
 * database. The last test runs real client Configs against the live port, then against a closed
 * port, to show the local cache is used offline.
 */
package cc.concurrent.config.server;

import cc.concurrent.config.client.Config;
import cc.concurrent.config.core.util.Md5Util;
import cc.concurrent.config.server.dao.UserDao;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * 通过Spring上下文(内存H2)调用各个接口
 * 
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = "spring.datasource.url=jdbc:h2:mem:test")
@AutoConfigureMockMvc
class ConfigServerTest {

	@Autowired
	MockMvc mvc;
	@Autowired
	UserDao userDao;
	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh session and
	 * logins do not leak between tests.
	 */
	MockHttpSession session = new MockHttpSession();

	/**
	 * params are name/value pairs; for example, "appName", "x" sets appName=x. An odd count throws
	 * on the unpaired last name.
	 */
	ResultActions call(MockHttpServletRequestBuilder request, String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// Attaching the shared session keeps the login's username attribute across calls.
		return mvc.perform(request.session(session));
	}

	void addApp(String app) throws Exception {
		// Relies on a stored admin user whose password "admin" passes login.
		call(post("/login"), "username", "admin", "password", "admin").andExpect(content().string("true"));
		call(post("/app"), "appName", app).andExpect(status().isOk());
	}

	ResultActions saveFile(String app, String name) throws Exception {
		// fileName is always demo, and the comment equals the name so histories can be checked by
		// comment.
		return call(post("/file"), "appName", app, "fileName", "demo", "xml", "<demo><name>" + name + "</name></demo>",
				"comment", name);
	}

	ResultActions publish(String app, String version) throws Exception {
		return call(post("/publish"), "appName", app, "fileName", "demo", "version", version);
	}

	@Test
	void wrongPasswordLeavesCallsRefused() throws Exception {
		call(post("/login"), "username", "admin", "password", "wrong").andExpect(content().string("false"));
		call(get("/apps")).andExpect(status().isUnauthorized());
		// admin/admin logs in elsewhere, yet the stored value is not "admin", so the password is
		// not kept as plain text.
		assertNotEquals("admin", userDao.getUser("admin").getPassword());
	}

	@Test
	void addAndListAppsRefusingBadAndExistingNames() throws Exception {
		addApp("apps");
		// The duplicate name is refused by the precondition with a 400.
		call(post("/app"), "appName", "apps").andExpect(status().isBadRequest());
		// The 400 body is the exception message.
		call(post("/app"), "appName", "bad name").andExpect(content().string("bad appName: bad name"));
		call(get("/apps")).andExpect(jsonPath("$[*].appName", hasItem("apps")));
	}

	@Test
	void saveVersionsAndListFilesAndHistories() throws Exception {
		addApp("files");
		// The response body is the new version number.
		saveFile("files", "one").andExpect(content().string("1"));
		saveFile("files", "two").andExpect(content().string("2"));
		// An unknown app is refused before any row is written.
		saveFile("nope", "one").andExpect(status().isBadRequest());
		// /files has one row per file holding the latest version; creator comes from the session
		// username.
		call(get("/files"), "appName", "files").andExpect(jsonPath("$[0].version").value(2))
				.andExpect(jsonPath("$[0].creator").value("admin"));
		// Histories are expected newest first.
		call(get("/histories"), "appName", "files", "fileName", "demo")
				.andExpect(jsonPath("$[*].comment", contains("two", "one")));
	}

	@Test
	void publishMovesThePublishedMarkToTheNewVersion() throws Exception {
		addApp("publish");
		saveFile("publish", "one");
		saveFile("publish", "two");
		// Publishing 1 and then 2 checks that the old mark is cleared; 3 was never saved, so it
		// gives a 400.
		publish("publish", "1");
		publish("publish", "2").andExpect(status().isOk());
		publish("publish", "3").andExpect(status().isBadRequest());
		// In newest-first order, true belongs to version 2 and false to version 1.
		call(get("/histories"), "appName", "publish", "fileName", "demo")
				.andExpect(jsonPath("$[*].publish", contains(true, false)));
		call(get("/files"), "appName", "publish").andExpect(jsonPath("$[0].lastPublishVersion").value(2));
	}

	@Test
	void diffMarksChangesAgainstTheVersionBefore() throws Exception {
		addApp("diff");
		saveFile("diff", "one");
		// With only version 1 there is no earlier version, so oldHtml is empty.
		call(get("/diff"), "appName", "diff", "fileName", "demo").andExpect(jsonPath("$.oldHtml").value(""));
		saveFile("diff", "two");
		// one and two share only the final o, so the spans cover "ne" on the old line and "tw" on
		// the new one; the angle brackets come back escaped.
		call(get("/diff"), "appName", "diff", "fileName", "demo")
				.andExpect(jsonPath("$.oldHtml", containsString("o<span class=\"editOldInline\">ne</span>")))
				.andExpect(jsonPath("$.newHtml", containsString("&lt;name&gt;<span class=\"editNewInline\">tw</span>o")));
	}

	/**
	 * Client-side bean for the demo file, bound from <demo><name>...</name></demo>.
	 */
	@Root(name = "demo")
	static class Demo {
		@Element
		String name;
	}

	/**
	 * The real HTTP port of the started server, needed because Config makes real HTTP calls rather
	 * than MockMvc ones.
	 */
	@LocalServerPort
	int port;
	@TempDir
	Path localDir;

	@Test
	void clientLoadsCachesAndSwapsPublishedBeans() throws Exception {
		addApp("client");
		saveFile("client", "one");
		publish("client", "1");
		// An interval of 1 lets the background check pick up the next publish within the wait loop
		// below.
		Config config = new Config("client", "http://localhost:" + port, 1, localDir.toString());
		config.start(Demo.class);
		assertEquals("one", config.getBean(Demo.class).name);
		saveFile("client", "two");
		publish("client", "2");
		// Waits at most 50 times 100 ms, about 5 seconds, for the bean to change from one to two.
		for (int i = 0; i < 50 && config.getBean(Demo.class).name.equals("one"); i++) {
			Thread.sleep(100);
		}
		assertEquals("two", config.getBean(Demo.class).name);
		// Reporting the md5 of the XML now published returns an empty list, since nothing differs.
		String md5 = Md5Util.md5("<demo><name>two</name></demo>");
		call(post("/client/check").contentType(MediaType.APPLICATION_JSON)
				.content("[{\"fileName\":\"demo\",\"md5\":\"" + md5 + "\"}]"), "appName", "client")
				.andExpect(content().json("[]"));
		// A second Config on a closed port and the same directory still loads two, showing the
		// first Config cached the published XML locally.
		Config offline = new Config("client", "http://localhost:1", 1, localDir.toString());
		offline.start(Demo.class);
		assertEquals("two", offline.getBean(Demo.class).name);
	}
}
