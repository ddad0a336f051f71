package com.ai.bmg.logger.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Base64;

/**
 * 日志序列化工具
 * 文本形式为对象 Java 序列化字节的 Base64 编码
 */
public class SerializeUtils {

    /**
     * 将日志组件存的文本还原为对象
     *
     * @param str Java 序列化字节的 Base64 文本
     * @return 还原的对象
     */
    public static Object serializeToObject(String str) throws IOException, ClassNotFoundException {
        // A null str throws NullPointerException and non-Base64 text throws
        // IllegalArgumentException before any stream opens.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)))) {
            return in.readObject();
        }
    }
}
