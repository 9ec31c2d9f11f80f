/*
 * Reads a file's XML from the app directory under localDir and returns null when no regular file
 * is there. init does nothing because this loader never writes to the directory.
 */
package cc.concurrent.config.client.loader;

import java.io.File;
import java.nio.file.Files;

/**
 * @ClassName: LocalLoader
 * @Description: 本地缓存加载器, 读取localDir/appName/fileName
 */
public class LocalLoader extends Loader {
    /**
     * 本地缓存目录(localDir/appName)
     */
    private final File appDir;

    public LocalLoader(String appName, String localDir) {
        super(appName);
        this.appDir = new File(localDir, appName);
    }

    @Override
    public void init() {
    }

    @Override
    String getXml(String fileName) throws Exception {
        File file = new File(appDir, fileName);
        // isFile is false both for a missing path and for a directory, so either case gives null
        // rather than an exception.
        return file.isFile() ? Files.readString(file.toPath()) : null;
    }
}
