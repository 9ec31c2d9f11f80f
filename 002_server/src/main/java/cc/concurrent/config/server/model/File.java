/*
 * Fields of one saved version of a configuration file, shared by FileHistory. There are no
 * setters, so values come from the constructor or from frameworks that fill fields.
 */
package cc.concurrent.config.server.model;

import java.util.Date;

/**
 * 配置文件实体类
 * 
 */
public class File {

	private String appName;
	private String fileName;
	/**
	 * saveFile starts this at 1 for each app and file and adds one per save.
	 */
	private int version;
	private String xml;
	private String comment;
	/** 创建人 */
	private String creator;
	private Date createTime;

	public File() {
	}

	public File(String appName, String fileName, int version, String xml, String comment, String creator,
			Date createTime) {
		this.appName = appName;
		this.fileName = fileName;
		this.version = version;
		this.xml = xml;
		this.comment = comment;
		this.creator = creator;
		this.createTime = createTime;
	}

	public String getAppName() {
		return appName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getVersion() {
		return version;
	}

	public String getXml() {
		return xml;
	}

	public String getComment() {
		return comment;
	}

	public String getCreator() {
		return creator;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
