/*
 * Expects Config.start to throw IllegalStateException when the server URL is a closed local port
 * and the temporary cache directory has no file to fall back on.
 */
package cc.concurrent.config.client;

import cc.concurrent.config.client.ConfigExample.Demo;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * @ClassName: ConfigTest
 * @Description: 服务端不可用(本机关闭的端口)时的Config
 */
class ConfigTest {
    @TempDir
    Path localDir;

    @Test
    void startFailsWhenNoLoaderHasTheFile() {
        Config config = new Config("app", "http://localhost:1", 1, localDir.toString());
        assertThrows(IllegalStateException.class, () -> config.start(Demo.class));
    }
}
