/*
 * Tracks hot-load class information in Redis. A shared hash named BMG-HOT-LOAD maps keys to class
 * strings. Each server node has its own hash, whose Redis key is the node string itself, for
 * per-machine entries, and a Redis set holds the node names. Node hashes are found by reading the
 * set and passing each member as the hash key.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 * 存构件热加载信息
 */
@Repository("HotLoadRepository")
public class HotLoadRepository {

    private static final Log log = LogFactory.getLog(HotLoadRepository.class);

    private HashOperations hashOperations;

    //redis dao
    private String keyName = "BMG-HOT-LOAD";
    /**
     * Set of node names, filled by addAbilityOpServerNode.
     */
    private String clientSetKeyName = "ABILITY_OPERATE_SERVER_SET";
    private String clientKeyName = "ABILITY_OPERATE_SERVER";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public HotLoadRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }

    /**
     * 存放构件热加载类
     *
     * @param key
     * @param value
     */
    public void saveHotLoadClassCode(String key, String value) {
        hashOperations.put(keyName, key, value);
    }

    /**
     * 批量存放热加载信息
     *
     * @param map
     */
    public void saveBatchHotLoadClassCode(Map map) {
        // Writes all entries of the map in one call; fields with the same keys are overwritten and
        // other fields are kept.
        hashOperations.putAll(keyName, map);
    }

    /**
     * 获取所有构件热加载类
     */
    public Map getAllHotLoadClassCode() {
        // Returns every field and value of the shared hash; an absent hash gives an empty map.
        return hashOperations.entries(keyName);
    }

    /**
     * 获取某一个构件热加载类
     *
     * @param key
     * @return
     */
    public String getHotLoadClassCode(String key) {
        return (String) hashOperations.get(keyName, key);
    }

    /**
     * 删除某一构件热加载类
     *
     * @param key
     */
    public void deleteHotLoadClassCode(String key) {
        hashOperations.delete(keyName, key);
    }

    /**
     * 存放客户端机器构件热加载类
     *
     * @param node
     * @param inKey
     * @param value
     */
    public void addAbilityOpServerHotLoadInfo(String node, String inKey, String value) {
        // The node string is itself the Redis key, so the caller must pass the same node name that
        // was put in the node set.
        hashOperations.put(node, inKey, value);
    }

    /**
     * 增加某一台机器的热加载信息
     *
     * @param node
     * @param map
     */
    public void addAbilityOpServerHotLoadInfoMap(String node, Map<String, String> map) {
        hashOperations.putAll(node, map);
    }

    /**
     * 获取客户端机上某一个构件热加载类信息
     *
     * @param node
     * @param inKey
     * @return
     */
    public String getAbilityOpServerHotLoadInfo(String node, String inKey) {
        return (String) hashOperations.get(node, inKey);
    }

    /**
     * 删除客户端机器热加载信息
     *
     * @param node
     */
    public void deleteAllAbilityOpServerHotLoadInfo( String node) {
        // Removes the node's whole hash but leaves the node's name in the set.
        redisTemplate.delete(node);
    }

    public void addAbilityOpServerNode(String node) {
        // Adding a node that is already a member has no effect, since a Redis set holds no
        // duplicates.
        redisTemplate.opsForSet().add(clientSetKeyName, node);
    }

    public Set<String> getAllAbilityOpServerList() {
        Set<String> sets = redisTemplate.opsForSet().members(clientSetKeyName);
        return sets;
    }

    public Set<String> getAbilityOpServerLoadKey(String node) {
        // Returns field names only; pair it with getAbilityOpServerHotLoadInfo to read the values.
        return hashOperations.keys(node);
    }

    public String getAbilityOpServerStatus(String outKey, String processName) {
        // Reads any hash by key and field; the outer key may be a node name or any other hash.
        return (String)hashOperations.get(outKey, processName);
    }
}
