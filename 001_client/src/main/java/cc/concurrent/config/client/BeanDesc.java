/*
 * Holds one cached configuration entry: the bean parsed from an XML file, plus that file's name
 * and the MD5 of its XML text, which the change checker compares against the remote copy.
 */
package cc.concurrent.config.client;

/**
 * @ClassName: BeanDesc
 * @Description: 缓存的内容
 */
public class BeanDesc<T> {
    /**
     * 文件名
     */
    private final String fileName;

    /**
     * 对应xml的md5
     */
    private final String md5;

    /**
     * 对应xml生成的对象
     */
    private final T bean;

    public BeanDesc(String fileName, String md5, T bean) {
        this.fileName = fileName;
        this.md5 = md5;
        this.bean = bean;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public T getBean() {
        return bean;
    }

    /**
     * Names the two places a configuration can be loaded from, matching the remote and local
     * loaders.
     */
    public enum Source {
        /**
         * 配置来源:远程仓库
         */
        REMOTE,
        /**
         * 配置来源:本地缓存
         */
        LOCAL;
    }
}
