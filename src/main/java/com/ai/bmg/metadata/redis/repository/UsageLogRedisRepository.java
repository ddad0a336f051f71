/*
 * Keeps usage log analysis beans in one Redis hash, keyed by the bean's combined ability and
 * tenant id, and reads, replaces, deletes or clears them.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.common.extension.bean.UsageLogAnalyzeBean;
import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 */
@Repository("UsageLogRedisRepository")
public class UsageLogRedisRepository {

    private HashOperations hashOperations;

    //redis dao
    private String keyName = "USAGE-LOG";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public UsageLogRedisRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }

    public void save(UsageLogAnalyzeBean usageLogAnalyze){
        // The field comes from the bean itself, so callers of find and delete must pass the same
        // combined id string.
        hashOperations.put(keyName, usageLogAnalyze.getAbilityIdAndtenantId(),  usageLogAnalyze);
    }

    public UsageLogAnalyzeBean findByAbilityAndTenantId(String abilityAndtenantId){
        Object obj =  hashOperations.get(keyName, abilityAndtenantId);
        if ( null != obj){
            // The stored object is cast back; null means there is no entry for that id.
            return (UsageLogAnalyzeBean)obj;
        }
        return null;
    }

    public void update (UsageLogAnalyzeBean usageLogAnalyze){
        save(usageLogAnalyze);
    }

    public void delete(String abilityIdAndTenantId){
        hashOperations.delete(keyName, abilityIdAndTenantId);
    }

    public void clean(){
        // Drops all usage entries at once.
        redisTemplate.delete(keyName);
    }

}
