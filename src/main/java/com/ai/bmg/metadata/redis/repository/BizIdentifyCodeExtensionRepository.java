/*
 * Keeps extension implementation beans in one Redis hash, with each field named by the business
 * identity code and the extension code joined by '|'. Beans are stored as objects through the
 * template's value serializer and cast back on read. The clean methods remove many entries at
 * once, either the whole hash or every entry for one identity.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.common.extension.bean.SimpleExtensionImplementBean;
import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.Set;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 */
@Repository
public class BizIdentifyCodeExtensionRepository {

    private HashOperations hashOperations;

    //redis dao
    private String keyName = "BMG-BIZIDENTIFYCODE-EXTENSION";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public BizIdentifyCodeExtensionRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }

    public void save(SimpleExtensionImplementBean extensionImplement){
        // Example: identity B1 and extension E1 give the field B1|E1; the lookup and delete
        // methods rebuild it the same way.
        String hashKeyName =  extensionImplement.getBusinessIdentityCode()+"|"+extensionImplement.getExtensionCode();
        hashOperations.put(keyName, hashKeyName,  extensionImplement);
    }

    public SimpleExtensionImplementBean findByBizIdentifyCodeExtensionCode(String bizIdentifyCode,String extensionCode){
        String hashKeyName =  bizIdentifyCode+"|"+extensionCode;
        Object obj =  hashOperations.get(keyName, hashKeyName);
        if ( null != obj){
            return (SimpleExtensionImplementBean)obj;
        }
        return null;
    }

    /**
     * Same as save, because putting an existing field overwrites it.
     */
    public void update (SimpleExtensionImplementBean extension){
        save(extension);
    }

    public void delete(String bizIdentifyCode,String extensionCode){
        String hashKeyName =  bizIdentifyCode+"|"+extensionCode;
        hashOperations.delete(keyName, hashKeyName);
    }

    public void clean(){
        // Deletes the whole hash key, dropping the entries of every identity.
        redisTemplate.delete(keyName);
    }

    public void cleanBizIdentifier(String bizIdentifyCode){
        // Reads all field names, then deletes the matches one by one; the prefix B1| matches B1|E1
        // but not B10|E1, because the separator is part of the prefix.
        Set<String> keys = hashOperations.keys(keyName);
        for( String hashKeyName  : keys){
            if( hashKeyName.startsWith( bizIdentifyCode + "|" )){
                hashOperations.delete(keyName, hashKeyName);
            }
        }
    }
}
