/*
 * Registers the RedisTemplate returned by RedisTemplateHelper as a Spring bean, so it can be
 * injected into the repositories' constructors.
 */
package com.ai.bmg.metadata.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis 配置
 */
@Configuration
public class RedisTemplateConfig {

    @Bean
    RedisTemplate redisTemplate() {
        return RedisTemplateHelper.getRedisTemplate();
    }
}
