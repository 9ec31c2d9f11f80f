/*
 * Turns a named XML configuration file into a cached entry. A subclass supplies the XML text
 * through getXml, load parses it with Simple XML, cacheXml lets the subclass store it, and the
 * result carries the MD5 of that text.
 */
package cc.concurrent.config.client.loader;

import cc.concurrent.config.client.BeanDesc;
import cc.concurrent.config.core.util.Md5Util;

import com.google.common.base.Preconditions;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * @ClassName: Loader
 * @Description: 配置加载
 */
public abstract class Loader {
    /**
     * 应用名
     */
    protected final String appName;

    protected Loader(String appName) {
        this.appName = appName;
    }

    /**
     * 获取指定文件名字的配置,生成对应的bean,并写入缓存
     *
     * @param fileName 配置文件名
     * @param clazz    配置文件对应的class对象
     * @param <T>      配置bean的class类型
     * @return bean
     * @throws Exception 异常都拎出去处理
     */
    public <T> BeanDesc<T> load(String fileName, Class<? extends T> clazz) throws Exception {
        // 读取xml
        String xml = getXml(fileName);
        // Null XML fails as IllegalStateException, which Config logs briefly before trying its
        // next loader.
        Preconditions.checkState(xml != null, "loader[%s] appName[%s] fileName[%s] get xml null",
                getClass().getSimpleName(), appName, fileName);

        Serializer serializer = new Persister();
        // 生成xml对应的bean对象
        T bean = serializer.read(clazz, xml, false);
        // Whitespace is stripped from the XML so the error message fits on one line.
        Preconditions.checkState(bean != null, "xml[%s] to bean null",
                xml.replaceAll("\\s+", ""));
        // Storing happens only after a successful parse, so unparsable XML is never stored; the
        // base cacheXml does nothing.
        cacheXml(fileName, xml);
        // This MD5 of the exact text is what the change checker later sends to compare against the
        // remote copy.
        String md5 = Md5Util.md5(xml);
        return new BeanDesc<T>(fileName, md5, bean);
    }

    public abstract void init() throws Exception;

    /**
     * Package-private, so only loaders in this package can implement it.
     */
    abstract String getXml(String fileName) throws Exception;

    /**
     * 缓存xml内容
     *
     * @param fileName xml文件名称
     * @param xml      xml
     */
    public void cacheXml(String fileName, String xml) {

    }
}
