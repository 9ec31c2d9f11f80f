package cc.concurrent.config.client;

import cc.concurrent.config.client.ConfigExample.Demo;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * @ClassName: ConfigTest
 * @Description: 服务端不可用(本机关闭的端口)时的Config
 */
class ConfigTest {
    @TempDir
    Path localDir;

    private Config config() {
        return new Config("app", "http://localhost:1", 1, localDir.toString());
    }

    @Test
    void startTakesBeanFromLocalCacheWhenServerIsDown() throws Exception {
        Files.createDirectories(localDir.resolve("app"));
        Files.writeString(localDir.resolve("app/demo"), "<demo><name>cached</name></demo>");
        Config config = config();
        config.start(Demo.class);
        assertEquals("cached", config.getBean(Demo.class).name);
    }

    @Test
    void startFailsWhenNoLoaderHasTheFile() {
        assertThrows(IllegalStateException.class, () -> config().start(Demo.class));
    }
}
