/*
 * Entity for the latest version of a configuration file. It inherits the file's content fields
 * from File and adds the version number, person and time of the last publish.
 */
package cc.concurrent.config.server.model;

import java.util.Date;

/**
 * 配置文件最新版本实体类
 * 
 */
public class FileCurrent extends File {

	/** 最新发布版本 */
	private int lastPublishVersion;
	/** 最新发布执行人 */
	private String lastPublisher;
	/** 最新发布时间 */
	private Date lastPublishTime;

	/**
	 * Lets the object be created empty and then filled through its setters.
	 */
	public FileCurrent() {
		super();
	}

	public FileCurrent(String appName, String fileName, int version, String xml, String comment, String creator,
			Date createTime, int lastPublishVersion, String lastPublisher, Date lastPublishTime) {
		// Base fields go to File; the last three arguments fill the publish fields declared here.
		super(appName, fileName, version, xml, comment, creator, createTime);
		this.lastPublishVersion = lastPublishVersion;
		this.lastPublisher = lastPublisher;
		this.lastPublishTime = lastPublishTime;
	}

	public int getLastPublishVersion() {
		return lastPublishVersion;
	}

	public void setLastPublishVersion(int lastPublishVersion) {
		this.lastPublishVersion = lastPublishVersion;
	}

	public String getLastPublisher() {
		return lastPublisher;
	}

	public void setLastPublisher(String lastPublisher) {
		this.lastPublisher = lastPublisher;
	}

	public Date getLastPublishTime() {
		return lastPublishTime;
	}

	public void setLastPublishTime(Date lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}
}
