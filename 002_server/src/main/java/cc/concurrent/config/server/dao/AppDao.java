/*
 * MyBatis mapper for the app table: inserts an app by its name, and reads either every app sorted
 * by name or one app by exact name.
 */
package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.App;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

import java.util.List;

/**
 * App数据访问
 * 
 */
public interface AppDao {

	@Insert("insert into app (app_name) values (#{appName})")
	int addApp(App app);

	@Select("select * from app order by app_name")
	List<App> getApps();

	@Select("select * from app where app_name = #{appName}")
	App getApp(String appName);
}
