/*
 * MyBatis mapper for file_current, whose rows are keyed by app name and file name and carry the
 * newest version, its XML and the details of the last publish. Rows are inserted, listed per app
 * in file-name order, fetched singly, and overwritten whole.
 */
package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.FileCurrent;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

import java.util.List;

/**
 * FileCurrent数据访问
 * 
 */
public interface FileCurrentDao {

	/**
	 * With no column list, the ten values bind in the table's own column order, so reordering the
	 * table's columns would break this insert.
	 */
	@Insert("insert into file_current values (#{appName}, #{fileName}, #{version}, #{xml}, #{comment}, #{creator}, #{createTime}, #{lastPublishVersion}, #{lastPublisher}, #{lastPublishTime})")
	int addFileCurrent(FileCurrent fileInfo);

	@Select("select * from file_current where app_name = #{appName} order by file_name")
	List<FileCurrent> getFileCurrents(String appName);

	@Select("select * from file_current where app_name = #{appName} and file_name = #{fileName}")
	FileCurrent getFileCurrent(String appName, String fileName);

	/**
	 * Rewrites every stored field except the key pair and returns the affected row count, which is
	 * zero when no row matches.
	 */
	@Update("update file_current set version = #{version}, xml = #{xml}, comment = #{comment}, creator = #{creator}, create_time = #{createTime}, "
			+ "last_publish_version = #{lastPublishVersion}, last_publisher = #{lastPublisher}, last_publish_time = #{lastPublishTime} where app_name = #{appName} and file_name = #{fileName}")
	int updateFileCurrent(FileCurrent fileInfo);
}
