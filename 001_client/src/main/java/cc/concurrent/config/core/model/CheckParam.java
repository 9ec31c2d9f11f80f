/*
 * Pairs a cached file's name with the md5 of its content; a list of these is the JSON body sent to
 * /client/check.
 */
package cc.concurrent.config.core.model;

/**
 * @ClassName: CheckParam
 * @Description: 客户端上报的一个缓存文件
 */
public class CheckParam {
    private String fileName;

    private String md5;

    public CheckParam() {
    }

    public CheckParam(String fileName, String md5) {
        this.fileName = fileName;
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }
}
