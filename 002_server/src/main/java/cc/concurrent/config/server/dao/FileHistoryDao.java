/*
 * MyBatis mapper for file_history, one row per saved version of an app's file. Versions are added,
 * listed newest first, and fetched by number; afterwards only the publish flag and the publisher
 * fields of a version are changed.
 */
package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.FileHistory;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

import java.util.Date;
import java.util.List;

/**
 * FileHistory数据访问
 * 
 */
public interface FileHistoryDao {

	/**
	 * This insert is positional, so the values must follow the table's column order.
	 */
	@Insert("insert into file_history values (#{appName}, #{fileName}, #{version}, #{xml}, #{comment}, #{creator}, #{createTime}, #{publish}, #{lastPublisher}, #{lastPublishTime})")
	int addFileHistory(FileHistory fileHistory);

	@Select("select * from file_history where app_name = #{appName} and file_name = #{fileName} order by version desc")
	List<FileHistory> getFileHistories(String appName, String fileName);

	@Select("select * from file_history where app_name = #{appName} and file_name = #{fileName} and version = #{version}")
	FileHistory getFileHistory(String appName, String fileName, int version);

	/**
	 * Touches only the publish columns of one version and leaves its content alone; the returned
	 * count is zero if that version does not exist.
	 */
	@Update("update file_history set publish = #{publish}, last_publisher = #{lastPublisher}, last_publish_time = #{lastPublishTime} where "
			+ "app_name = #{appName} and file_name = #{fileName} and version = #{version}")
	int updatePublish(String appName, String fileName, int version, boolean publish, String lastPublisher,
			Date lastPublishTime);
}
