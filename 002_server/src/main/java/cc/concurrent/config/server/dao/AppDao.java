package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.App;

import java.util.List;

/**
 * App数据访问
 * 
 */
public interface AppDao {

	int addApp(App app);

	List<App> getApps();

	App getApp(String appName);
}
