/*
 * MyBatis mapper for file_published, which holds the published XML and its md5 for each app and
 * file. Rows are inserted, updated in place by their key, and read either per app or singly.
 */
package cc.concurrent.config.server.dao;

import cc.concurrent.config.core.model.FilePublished;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

import java.util.List;

/**
 * FilePublished数据访问
 * 
 */
public interface FilePublishedDao {

	@Insert("insert into file_published values (#{appName}, #{fileName}, #{xml}, #{md5})")
	int addFilePublished(FilePublished filePublished);

	/**
	 * Returns the matched row count, so zero means no published row exists yet for this app and
	 * file.
	 */
	@Update("update file_published set xml = #{xml}, md5 = #{md5} where app_name = #{appName} and file_name = #{fileName}")
	int updateFilePublished(FilePublished filePublished);

	@Select("select * from file_published where app_name = #{appName}")
	List<FilePublished> getFilePublisheds(String appName);

	@Select("select * from file_published where app_name = #{appName} and file_name = #{fileName}")
	FilePublished getFilePublished(String appName, String fileName);
}
