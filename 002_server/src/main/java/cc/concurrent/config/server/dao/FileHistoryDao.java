package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.FileHistory;

import java.util.Date;
import java.util.List;

/**
 * FileHistory数据访问
 * 
 */
public interface FileHistoryDao {

	int addFileHistory(FileHistory fileHistory);

	List<FileHistory> getFileHistories(String appName, String fileName);

	FileHistory getFileHistory(String appName, String fileName, int version);

	int updatePublish(String appName, String fileName, int version, boolean publish, String lastPublisher,
			Date lastPublishTime);
}
