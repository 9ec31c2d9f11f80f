/*
 * One published file: its XML text and the md5 of that text. Clients compare the md5 with their
 * cached copies. The empty constructor lets the object be built from JSON.
 */
package cc.concurrent.config.core.model;

/**
 * @ClassName: FilePublished
 * @Description: 已发布的配置文件
 */
public class FilePublished {
    private String appName;

    private String fileName;

    private String xml;

    private String md5;

    public FilePublished() {
    }

    public FilePublished(String appName, String fileName, String xml, String md5) {
        this.appName = appName;
        this.fileName = fileName;
        this.xml = xml;
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getXml() {
        return xml;
    }

    public String getMd5() {
        return md5;
    }
}
