/*
 * Lazily builds one process-wide RedisTemplate on the first call and returns that same instance on
 * every later call. The getter is synchronized, so concurrent first calls build it only once.
 * Connection settings come from the classpath resource redis.properties.
 */
package com.ai.bmg.metadata.redis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * 所有 Repository 共用的 RedisTemplate
 * 连接 redis.properties 中配置的 Redis (redis.host, redis.port)
 * key 与 hash key 存为字符串, value 沿用 Java 序列化
 */
public class RedisTemplateHelper {

    private static RedisTemplate redisTemplate;

    public static synchronized RedisTemplate getRedisTemplate() {
        if (null == redisTemplate) {
            Properties props = new Properties();
            try (InputStream in = RedisTemplateHelper.class.getResourceAsStream("/redis.properties")) {
                props.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("redis.properties 读取失败", e);
            }
            // A missing or non-numeric redis.port makes parseInt throw NumberFormatException
            // before the field is set, so the next call tries again.
            JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration(
                    props.getProperty("redis.host"), Integer.parseInt(props.getProperty("redis.port"))));
            // The factory is built outside a Spring container, so it must be initialised by hand
            // before the template uses it.
            factory.afterPropertiesSet();

            RedisTemplate template = new RedisTemplate();
            template.setConnectionFactory(factory);
            template.setKeySerializer(new StringRedisSerializer());
            template.setHashKeySerializer(new StringRedisSerializer());
            // Only key and hash-key serializers are set, so values keep the template's default JDK
            // serialization. The field is assigned only after setup succeeds.
            template.afterPropertiesSet();
            redisTemplate = template;
        }
        return redisTemplate;
    }
}
