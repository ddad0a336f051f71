/*
 * Stores tenant ability beans in one Redis hash, each under the scenario, tenant and ability codes
 * joined with '|'. A save overwrites, a lookup casts the stored object back, and clean drops the
 * whole hash.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.common.extension.bean.SimpleTenantAbilityBean;
import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 */
@Repository("TenantAbilityRepository")
public class TenantAbilityRepository {

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    private HashOperations hashOperations;

    private String keyName = "BMG-TENANT-ABILITY";

    public TenantAbilityRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }

    public void save(SimpleTenantAbilityBean bean) {
        // Example: S1, T1 and A1 give S1|T1|A1; the find and delete methods must build the key in
        // the same order.
        String hashKeyName = bean.getScenarioCode() + "|" + bean.getTenantCode() + "|" + bean.getAbilityCode();
        hashOperations.put(keyName, hashKeyName, bean);
    }

    public SimpleTenantAbilityBean findByTenantCodeAndAbilityCode(String scenarioCode, String tenantCode, String abilityCode) {
        String hashKeyName = scenarioCode + "|" + tenantCode + "|" + abilityCode;
        Object obj = hashOperations.get(keyName, hashKeyName);
        if (null != obj) {
            return (SimpleTenantAbilityBean) obj;
        }
        return null;
    }

    /**
     * Same as save, since putting a field replaces its value.
     */
    public void update(SimpleTenantAbilityBean bean) {
        save(bean);
    }

    public void delete(String scenarioCode, String tenantCode, String abilityCode) {
        String hashKeyName = scenarioCode + "|" + tenantCode + "|" + abilityCode;
        hashOperations.delete(keyName, hashKeyName);
    }

    public void clean() {
        // Deletes every tenant ability entry.
        redisTemplate.delete(keyName);
    }
}
