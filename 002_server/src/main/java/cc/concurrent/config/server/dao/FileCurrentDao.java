package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.FileCurrent;

import java.util.List;

/**
 * FileCurrent数据访问
 * 
 */
public interface FileCurrentDao {

	int addFileCurrent(FileCurrent fileInfo);

	List<FileCurrent> getFileCurrents(String appName);

	FileCurrent getFileCurrent(String appName, String fileName);

	int updateFileCurrent(FileCurrent fileInfo);
}
