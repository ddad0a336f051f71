/*
 * Stores ability information and ability run-control flags in two Redis hashes. Ability maps are
 * written as JSON strings under the ability code and parsed back into maps on read. Run-control
 * flags are plain strings keyed by the scenario, tenant and channel codes joined with '^'. Every
 * method goes through the one HashOperations instance created in the constructor.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 * 存所有通用能力信息
 */
@Repository("AbilityRepository")
public class AbilityRepository {

    private static final Log log = LogFactory.getLog(AbilityRepository.class);

    /**
     * Hash view of the template, set in the constructor and used by every read, write and delete
     * below.
     */
    private HashOperations hashOperations;

    // redis dao
    private String keyName = "BMG-ABILITY";

    private String abiRunControlKeyName = "BMG-ABILITY-RUNCONTROL";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public AbilityRepository(RedisTemplate redisTemplate) {
        // Field initializers run before the constructor body, so redisTemplate already holds the
        // helper's template when opsForHash is called.
        hashOperations = this.redisTemplate.opsForHash();
    }

    /**
     * 保存能力信息
     *
     * @param abilityCode
     * @param abilityInfo
     */
    public void saveAbilityInfo(String abilityCode, Map abilityInfo) {
        // Replaces any earlier value for the same code; the whole map is stored as one JSON
        // string, so a read returns all of its fields at once.
        hashOperations.put(keyName, abilityCode, JSON.toJSONString(abilityInfo));
    }

    /**
     * 获取能力信息
     *
     * @param abilityCode
     * @return
     */
    public Map getAbilityInfo(String abilityCode) {
        String result = (String) hashOperations.get(keyName, abilityCode);
        if (null != result) {
            // A missing code yields null rather than an empty map.
            Map<String, Object> map = JSONObject.parseObject(result, Map.class);
            return map;
        }
        return null;
    }

    /**
     * 删除能力信息
     *
     * @param abilityCode
     */
    public void deleteAbility(String abilityCode) {
        hashOperations.delete(keyName, abilityCode);
    }

    /**
     * 新增能力管控标识信息
     *
     * @param scenarioCode
     * @param tenantCode
     * @param channelCode
     * @param abiRunControlStatus
     */
    public void saveAbiRunControlInfo(String scenarioCode, String tenantCode, String channelCode, String abiRunControlStatus) {
        // Example: scenario S1, tenant T1 and channel C1 give the field S1^T1^C1; a null part
        // becomes the text null, as with any Java string concatenation.
        String abiRunControlCode = scenarioCode+ "^" +tenantCode+ "^" +channelCode;
        hashOperations.put(abiRunControlKeyName, abiRunControlCode, abiRunControlStatus);
    }

    /**
     * 获取能力管控标识信息
     *
     * @param scenarioCode
     * @param tenantCode
     * @param channelCode
     */
    public String getAbiRunControlInfo(String scenarioCode, String tenantCode, String channelCode) {
        String abiRunControlCode = scenarioCode+ "^" +tenantCode+ "^" +channelCode;
        // The status comes back exactly as stored; an absent field gives null.
        String result = (String) hashOperations.get(abiRunControlKeyName, abiRunControlCode);
        if (null != result) {
            return result;
        }
        return null;
    }

    /**
     * 删除能力管控标识信息
     *
     * @param scenarioCode
     * @param tenantCode
     * @param channelCode
     */
    public void delAbiRunControlInfo(String scenarioCode, String tenantCode, String channelCode) {
        // Builds the same field as the save method, so both must keep the codes in the same order.
        String abiRunControlCode = scenarioCode+ "^" +tenantCode+ "^" +channelCode;
        hashOperations.delete(abiRunControlKeyName, abiRunControlCode);
    }

}
