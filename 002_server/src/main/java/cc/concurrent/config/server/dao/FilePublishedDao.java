package cc.concurrent.config.server.dao;

import cc.concurrent.config.core.model.FilePublished;

import java.util.List;

/**
 * FilePublished数据访问
 * 
 */
public interface FilePublishedDao {

	int addFilePublished(FilePublished filePublished);

	int updateFilePublished(FilePublished filePublished);

	List<FilePublished> getFilePublisheds(String appName);

	FilePublished getFilePublished(String appName, String fileName);
}
