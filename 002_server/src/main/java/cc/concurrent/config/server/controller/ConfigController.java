/*
 * Serves the admin API and the client API over the app, current-file, history and published
 * tables. Each save writes the next version both to the current row and to a new history row.
 * Publishing copies one history version's XML and md5 into the published table and moves the
 * published flag; clients read the published table through /client/xml and /client/check.
 * Argument, state and null failures become 400 responses carrying the exception message.
 */
package cc.concurrent.config.server.controller;

import cc.concurrent.config.core.model.CheckParam;
import cc.concurrent.config.core.model.FilePublished;
import cc.concurrent.config.core.util.Md5Util;
import cc.concurrent.config.server.dao.AppDao;
import cc.concurrent.config.server.dao.FileCurrentDao;
import cc.concurrent.config.server.dao.FileHistoryDao;
import cc.concurrent.config.server.dao.FilePublishedDao;
import cc.concurrent.config.server.model.App;
import cc.concurrent.config.server.model.FileCurrent;
import cc.concurrent.config.server.model.FileHistory;
import cc.concurrent.config.server.service.UserService;
import cc.concurrent.config.server.util.HtmlView;
import cc.concurrent.config.server.util.ValidUtil;

import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;
import com.google.common.base.Preconditions;

import jakarta.servlet.http.HttpSession;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.SessionAttribute;

/**
 * 管理接口(需登录)与客户端接口(/client/*)
 * 
 */
@RestController
public class ConfigController {

	/** 应用名与文件名的格式 */
	private static final String NAME_REGEX = "\\w[\\w.-]*";

	@Autowired
	UserService userService;
	@Autowired
	AppDao appDao;
	@Autowired
	FileCurrentDao fileCurrentDao;
	@Autowired
	FileHistoryDao fileHistoryDao;
	@Autowired
	FilePublishedDao filePublishedDao;

	@PostMapping("/login")
	public boolean login(String username, String password, HttpSession session) {
		// The interceptor and the @SessionAttribute parameters below both read this username
		// attribute.
		boolean success = userService.login(username, password);
		if (success) {
			session.setAttribute("username", username);
		}
		return success;
	}

	@PostMapping("/app")
	public void addApp(String appName) {
		// A name must start with a word character; the tests show "bad name" refused with exactly
		// this message.
		ValidUtil.checkRegex(NAME_REGEX, appName, "bad appName: " + appName);
		// checkArgument throws IllegalArgumentException, so a duplicate name becomes a 400 with
		// "app X exists".
		Preconditions.checkArgument(appDao.getApp(appName) == null, "app %s exists", appName);
		appDao.addApp(new App(appName));
	}

	@GetMapping("/apps")
	public List<App> apps() {
		return appDao.getApps();
	}

	/**
	 * 保存文件的下一个版本, 返回版本号
	 */
	@PostMapping("/file")
	@Transactional
	public int saveFile(String appName, String fileName, String xml, String comment, @SessionAttribute String username) {
		// Only fileName is checked against the pattern; appName just has to name an existing app.
		ValidUtil.checkRegex(NAME_REGEX, fileName, "bad fileName: " + fileName);
		Preconditions.checkArgument(appDao.getApp(appName) != null, "app %s does not exist", appName);
		FileCurrent current = fileCurrentDao.getFileCurrent(appName, fileName);
		// Versions start at 1 and go up by one from the current row; for example, a current
		// version of 2 gives 3.
		int version = current == null ? 1 : current.getVersion() + 1;
		Date now = new Date();
		if (current == null) {
			// A new file starts with lastPublishVersion 0 and no publisher, meaning it has never
			// been published.
			fileCurrentDao.addFileCurrent(new FileCurrent(appName, fileName, version, xml, comment, username, now, 0, null, null));
		} else {
			// The last-publish fields are carried over, so saving a new version does not change
			// what is published.
			fileCurrentDao.updateFileCurrent(new FileCurrent(appName, fileName, version, xml, comment, username, now,
					current.getLastPublishVersion(), current.getLastPublisher(), current.getLastPublishTime()));
		}
		// Both writes run in one transaction, so a failed history insert rolls back the current
		// row's version change.
		fileHistoryDao.addFileHistory(new FileHistory(appName, fileName, version, xml, comment, username, now));
		return version;
	}

	@GetMapping("/files")
	public List<FileCurrent> files(String appName) {
		return fileCurrentDao.getFileCurrents(appName);
	}

	@GetMapping("/histories")
	public List<FileHistory> histories(String appName, String fileName) {
		return fileHistoryDao.getFileHistories(appName, fileName);
	}

	/**
	 * 发布指定版本, 之前发布的版本不再是发布状态
	 */
	@PostMapping("/publish")
	@Transactional
	public void publish(String appName, String fileName, int version, @SessionAttribute String username) {
		FileHistory history = fileHistoryDao.getFileHistory(appName, fileName, version);
		// A version with no history row gives a 400; for example, publishing 3 when only 2
		// versions exist.
		Preconditions.checkArgument(history != null, "%s version %s does not exist", fileName, version);
		FileCurrent current = fileCurrentDao.getFileCurrent(appName, fileName);
		Date now = new Date();
		// The old mark is cleared before the new one is set, so publishing the same version again
		// leaves it marked. For a never-published file this targets version 0, which no history
		// row has.
		fileHistoryDao.updatePublish(appName, fileName, current.getLastPublishVersion(), false, username, now);
		fileHistoryDao.updatePublish(appName, fileName, version, true, username, now);
		FilePublished published = new FilePublished(appName, fileName, history.getXml(), Md5Util.md5(history.getXml()));
		// Update, then insert: an update count of 0 means this file has no published row yet.
		if (filePublishedDao.updateFilePublished(published) == 0) {
			filePublishedDao.addFilePublished(published);
		}
		current.setLastPublishVersion(version);
		current.setLastPublisher(username);
		current.setLastPublishTime(now);
		// /files returns this row, so its lastPublishVersion shows the new version.
		fileCurrentDao.updateFileCurrent(current);
	}

	/**
	 * 最新版本与上个版本的对比, 变化处以span标记
	 */
	@GetMapping("/diff")
	public HtmlView diff(String appName, String fileName) {
		FileCurrent current = fileCurrentDao.getFileCurrent(appName, fileName);
		Preconditions.checkArgument(current != null, "file %s does not exist", fileName);
		// Compares the current version with version-1. For version 1 there is no version 0, so old
		// is null and every line counts as new.
		FileHistory old = fileHistoryDao.getFileHistory(appName, fileName, current.getVersion() - 1);
		List<String> oldLines = old == null ? List.of() : List.of(old.getXml().split("\n"));
		// showInlineDiffs wraps the changed parts of a line in spans and escapes the angle
		// brackets. For example, one to two gives o<span class="editOldInline">ne</span> on the
		// old side.
		List<DiffRow> rows = DiffRowGenerator.create().showInlineDiffs(true).build()
				.generateDiffRows(oldLines, List.of(current.getXml().split("\n")));
		HtmlView view = new HtmlView();
		view.setNewHtml(rows.stream().map(DiffRow::getNewLine).collect(Collectors.joining("\n")));
		// Both sides are joined row by row in the same order, so line n of oldHtml lines up with
		// line n of newHtml.
		view.setOldHtml(old == null ? "" : rows.stream().map(DiffRow::getOldLine).collect(Collectors.joining("\n")));
		return view;
	}

	@GetMapping("/client/xml")
	public ResponseEntity<String> xml(String appName, String fileName) {
		FilePublished published = filePublishedDao.getFilePublished(appName, fileName);
		// The 404 is what RemoteLoader.getXml reads as "not published".
		return published == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(published.getXml());
	}

	/**
	 * @return md5与客户端上报的不同的已发布文件
	 */
	@PostMapping("/client/check")
	public List<FilePublished> check(String appName, @RequestBody List<CheckParam> checkParams) {
		// Keeps the published files that the client listed with a different md5. Files the client
		// did not list are left out, so matching md5 values give an empty list.
		return filePublishedDao.getFilePublisheds(appName).stream().filter(published -> checkParams.stream()
				.anyMatch(param -> param.getFileName().equals(published.getFileName())
						&& !param.getMd5().equals(published.getMd5())))
				.toList();
	}

	@ExceptionHandler({ IllegalArgumentException.class, IllegalStateException.class, NullPointerException.class })
	public ResponseEntity<String> badRequest(RuntimeException e) {
		// The response body is the exception message, for example "app apps exists".
		return ResponseEntity.badRequest().body(e.getMessage());
	}
}
