package cc.concurrent.config.core.util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * @ClassName: Md5Util
 * @Description: md5工具类
 */
public class Md5Util {

    /**
     * @return utf-8字节的md5, 小写十六进制
     */
    public static String md5(String xml) {
        return Hashing.md5().hashString(xml, StandardCharsets.UTF_8).toString();
    }
}
