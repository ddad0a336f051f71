/*
 * Caches domain service and ESB service descriptions in two Redis hashes, keyed by the service
 * code or the ESB code. Each map is saved as one JSON string and parsed back into a map on lookup,
 * so the two halves work the same way and differ only in hash name. A read of an unknown code
 * returns null.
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
 */
@Repository("DomainServiceRepositoy")
public class DomainServiceRepositoy {

    private static final Log log = LogFactory.getLog(DomainServiceRepositoy.class);

    /**
     * Created in the constructor from the template field, which is already set because field
     * initializers run first.
     */
    private HashOperations hashOperations;

    //redis dao
    private String keyName = "BMG-DOMAINSERVICE";

    /**
     * A separate hash, so an ESB code may equal a domain service code without the two clashing.
     */
    private String esbKeyName = "BMG-DOMAINSERVICE-ESB";


    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public DomainServiceRepositoy(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }

    /**
     * redis 存储域服务相关信息
     * @param domainServiceCode
     * @param domainServiceInfo
     */
    public void saveDomainServiceInfo(String domainServiceCode, Map domainServiceInfo){
        // Overwrites any earlier entry for the code; the map is serialized by fastjson.
        hashOperations.put(keyName, domainServiceCode,  JSON.toJSONString(domainServiceInfo));
    }

    /**
     * 获取域服务信息
     * @param domainServiceCode
     * @return
     */
    public Map getDomainServiceInfo(String domainServiceCode) {
        String result = (String) hashOperations.get(keyName, domainServiceCode);
        if ( null != result){
            // The JSON is parsed again on every call, and nothing is kept in memory between calls.
            Map<String,Object> map = JSONObject.parseObject(result, Map.class);
            return map ;
        }
        return null;
    }

    /**
     * 删除域服务
     * @param domainServiceCode
     */
    public void delDomainServiceInfo(String domainServiceCode){
        hashOperations.delete(keyName,domainServiceCode);
    }

    /**
     * redis 存储esb服务相关信息
     * @param esbCode
     * @param esbServiceInfo
     */
    public void saveEsbServiceInfo(String esbCode, Map esbServiceInfo){
        // Mirrors saveDomainServiceInfo but writes to the ESB hash.
        hashOperations.put(esbKeyName, esbCode,  JSON.toJSONString(esbServiceInfo));
    }

    /**
     * 获取ESB服务信息
     * @param esbCode
     * @return
     */
    public Map getEsbServiceInfo(String esbCode) {
        String result = (String) hashOperations.get(esbKeyName, esbCode);
        if ( null != result){
            Map<String,Object> map = JSONObject.parseObject(result, Map.class);
            return map ;
        }
        return null;
    }

    /**
     * 删除ESB服务
     * @param esbCode
     */
    public void delEsbServiceInfo(String esbCode){
        // Deleting a code that is absent has no effect.
        hashOperations.delete(esbKeyName,esbCode);
    }

}
