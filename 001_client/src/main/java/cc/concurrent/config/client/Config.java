/*
 * Serves configuration beans parsed from XML files, kept in a concurrent cache keyed by bean
 * class. On the first request for a class, its bean is loaded by trying the remote and local
 * loaders in a chosen order. start initializes both loaders, preloads the given classes and then
 * starts a single background thread. That thread periodically sends each cached file name and MD5
 * to the remote loader and swaps in beans rebuilt from the files it returns. stop halts those
 * checks.
 */
package cc.concurrent.config.client;

import cc.concurrent.config.client.loader.Loader;
import cc.concurrent.config.client.loader.LocalLoader;
import cc.concurrent.config.client.loader.RemoteLoader;
import cc.concurrent.config.core.model.CheckParam;
import cc.concurrent.config.core.model.FilePublished;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: Config
 * @Description: 配置客户端
 */
public class Config {
    private final static Logger logger = LoggerFactory.getLogger(Config.class);

    /**
     * 远程仓库加载器
     */
    private final RemoteLoader remoteLoader;

    /**
     * 本地缓存加载器(远程仓库连不上的时候就从本地缓存中获取)
     */
    private final LocalLoader localLoader;

    /**
     * 是否优先远程仓库
     */
    private final boolean isRemoteFirst;

    /**
     * 远程仓库配置的检查间隔(单位:秒)
     */
    private final long remoteCheckInterval;

    /**
     * 缓存的内容
     */
    private final ConcurrentHashMap<Class<?>, BeanDesc<?>> cache = new ConcurrentHashMap<>();

    /**
     * 远程仓库配置检查线程池
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Callers that do not pass an order get local-first lookup in getBean.
     */
    public Config(String appName, String remoteUrl, int remoteCheckInterval, String localDir) {
        this(appName, remoteUrl, remoteCheckInterval, localDir, false);
    }

    public Config(String appName, String remoteUrl, int remoteCheckInterval, String localDir, boolean isRemoteFirst) {
        this.remoteLoader = new RemoteLoader(appName, remoteUrl, localDir);
        this.remoteCheckInterval = remoteCheckInterval;
        this.localLoader = new LocalLoader(appName, localDir);
        this.isRemoteFirst = isRemoteFirst;
    }

    /**
     * 启动配置客户端
     *
     * @param clazzs 配置对象list
     */
    public void start(Class<?>... clazzs) {
        // Initializes the remote loader and then the local one, then preloads every given class
        // preferring the remote source whatever isRemoteFirst says. The checker starts last, so
        // its first round sees a filled cache.
        try {
            remoteLoader.init();
            localLoader.init();
            for (Class<?> clazz : clazzs) {
                getBean(clazz, true);
            }
            startMonitor();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Any failure is logged and rethrown unchecked, so the checker is not started after a
            // failed preload. This includes a class that no loader could load, which surfaces as a
            // NullPointerException from getBean.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 关闭配置客户端
     */
    public void stop() {
        // shutdown lets a check already running finish but starts no further checks; the cache
        // keeps its last beans.
        scheduler.shutdown();
    }

    /**
     * 获取配置好的对象
     *
     * @param clazz 配置bean的类型
     * @param <T>   配置bean的class类型
     * @return 配置好的对象
     */
    public <T> T getBean(Class<T> clazz) {
        return getBean(clazz, isRemoteFirst);
    }

    /**
     * Double-checked loading: the lock-free read serves the common case, and the second read under
     * the lock keeps two threads from both loading the same class.
     */
    public <T> T getBean(Class<T> clazz, boolean isRemoteFirst) {
        Preconditions.checkNotNull(clazz);
        BeanDesc<?> beanDesc = cache.get(clazz);
        if (beanDesc == null) {
            //按类名加锁,避免同一个类被重复加载
            synchronized (clazz.getName().intern()) {
                beanDesc = cache.get(clazz);
                if (beanDesc == null) {
                    beanDesc = loadBeanDesc(clazz, isRemoteFirst);
                    // A failed load is not cached, so a later call tries the loaders again.
                    if (beanDesc != null) {
                        cache.put(clazz, beanDesc);
                    }
                }
            }
        }
        // When every loader failed, this throws NullPointerException rather than returning null.
        Preconditions.checkNotNull(beanDesc);
        return (T) beanDesc.getBean();
    }

    private <T> BeanDesc<T> loadBeanDesc(Class<T> clazz, boolean isRemoteFirst) {
        // The file name comes from the class's Simple XML @Root name; a class without @Root fails
        // here with NullPointerException.
        Root root = clazz.getAnnotation(Root.class);
        Preconditions.checkNotNull(root, "class %s must have annotation %s", clazz.getName(), Root.class.getName());
        String fileName = root.name();
        List<Loader> loaders = isRemoteFirst ? Lists.newArrayList(remoteLoader, localLoader) : Lists
                .newArrayList(localLoader, remoteLoader);
        // The first loader that returns wins; a failure only moves on to the next loader in the
        // list.
        for (Loader loader : loaders) {
            try {
                return loader.load(fileName, clazz);
            } catch (IllegalStateException e) {
                // IllegalStateException comes from Loader's own checks (no XML, or nothing
                // parsed), so only its message is logged; other errors keep their stack trace.
                logger.error(e.getMessage());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        //所有加载器都加载失败
        return null;
    }

    /**
     * 开启远程仓库配置变更检查线程
     */
    private void startMonitor() {
        // With a fixed delay, each check starts remoteCheckInterval seconds after the previous one
        // ends, and the first uses the same delay. For example, 30 gives a first check 30 s after
        // start.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {

                    List<CheckParam> checkParams = Lists.newArrayList();
                    Map<String, Class<?>> classMap = Maps.newHashMap();
                    // The snapshot lists each cached file's name and MD5 for the remote check, and
                    // records which bean class each file is parsed into.
                    for (Map.Entry<Class<?>, BeanDesc<?>> entry : cache.entrySet()) {
                        BeanDesc<?> beanDesc = entry.getValue();
                        checkParams.add(new CheckParam(beanDesc.getFileName(), beanDesc.getMd5()));
                        classMap.put(beanDesc.getFileName(), beanDesc.getBean().getClass());
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("checkParams=" + checkParams);
                    }
                    // Each returned entry carries a file name, its new XML and that XML's MD5,
                    // which together rebuild one bean below.
                    List<FilePublished> changes = remoteLoader.checkAndDownload(checkParams);
                    if (logger.isDebugEnabled()) {
                        logger.debug("changes=" + changes);
                    }
                    for (FilePublished change : changes) {
                        String fileName = change.getFileName();
                        String xml = change.getXml();
                        String md5 = change.getMd5();
                        Class<?> clazz = classMap.get(fileName);
                        Serializer serializer = new Persister();
                        Object bean = serializer.read(clazz, change.getXml(), false);
                        BeanDesc<?> beanDesc = new BeanDesc<Object>(fileName, md5, bean);
                        // replace only swaps a key that already exists, so the checker never adds
                        // classes. The XML is stored only after it parsed, and a parse failure
                        // ends the rest of this round.
                        cache.replace(clazz, beanDesc);
                        remoteLoader.cacheXml(fileName, xml);
                    }
                } catch (Exception e) {
                    // Catching everything keeps the periodic task alive, because a
                    // ScheduledExecutorService stops repeating a task once it throws.
                    logger.error(e.getMessage(), e);
                }
            }
        }, remoteCheckInterval, remoteCheckInterval, TimeUnit.SECONDS);
    }
}
