/*
 * Adds publish state to a saved version. The constructor leaves publish false and the last-publish
 * fields null; fileHistoryDao.updatePublish in publish changes them.
 */
package cc.concurrent.config.server.model;

import java.util.Date;

/**
 * 配置文件历史版本实体类
 * 
 */
public class FileHistory extends File {

	/** 是否为已发布版本 */
	private boolean publish;
	/** 最近发布执行人 */
	private String lastPublisher;
	/** 最近发布时间 */
	private Date lastPublishTime;

	public FileHistory() {
	}

	public FileHistory(String appName, String fileName, int version, String xml, String comment, String creator,
			Date createTime) {
		super(appName, fileName, version, xml, comment, creator, createTime);
	}

	/**
	 * publish clears this on the previously published version before setting it on the new one.
	 */
	public boolean isPublish() {
		return publish;
	}

	public String getLastPublisher() {
		return lastPublisher;
	}

	public Date getLastPublishTime() {
		return lastPublishTime;
	}
}
