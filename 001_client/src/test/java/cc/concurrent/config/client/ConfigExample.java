/*
 * Demo program that starts a Config against a running server, then prints the current Demo bean
 * every INTERVAL seconds, without end.
 */
package cc.concurrent.config.client;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: ConfigExample
 * @Description: 示例: 对运行中的服务端启动Config, 每个检查间隔打印一次bean
 */
public class ConfigExample {
    private static final int INTERVAL = 5;

    /**
     * 对应已发布的文件demo
     */
    @Root(name = "demo")
    public static class Demo {
        /**
         * Simple XML binds the <name> child of <demo> to this field.
         */
        @Element
        String name;

        @Override
        public String toString() {
            return "Demo[name=" + name + "]";
        }
    }

    /**
     * @param args 服务端地址 应用名 本地缓存目录
     */
    public static void main(String[] args) throws Exception {
        // The arguments are reordered: args[1] (app name) goes first, args[0] (server address)
        // second, and INTERVAL is the check interval.
        Config config = new Config(args[1], args[0], INTERVAL, args[2]);
        config.start(Demo.class);
        while (true) {
            System.out.println(config.getBean(Demo.class));
            Thread.sleep(INTERVAL * 1000L);
        }
    }
}
