/*
 * Stores extension point beans in one Redis hash keyed by extension code, and lists of domain
 * class names in a second hash keyed by domain code. Values are stored as objects through the
 * template's serializer and cast back on read. Either hash can be dropped whole with its clean
 * method.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.common.extension.bean.SimpleExtensionPointBean;
import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.List;
import java.util.Set;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * redis 数据库 Repository
 */
@Repository("ExtensionRedisRepository")
public class ExtensionRepository {

    private HashOperations hashOperations;

    //redis dao
    private String keyName = "BMG-EXTENSION";

    private String domainClassListKeyName = "BMG-DOMAIN_CLASS_LIST";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public ExtensionRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }


    public void save(SimpleExtensionPointBean extension){
        // The field is the bean's extension code, so two beans with the same code overwrite each
        // other.
        hashOperations.put(keyName, extension.getExtensionCode(),  extension);
    }

    public SimpleExtensionPointBean findByExtensionCode(String extensionCode){
       Object obj =  hashOperations.get(keyName, extensionCode);
        if ( null != obj){
            return (SimpleExtensionPointBean)obj;
        }
        return null;
    }

    /**
     * Returns only the field names, that is the extension codes, without loading the beans.
     */
    public Set<String> findAllExtesionKey(){
        Set<String> set = hashOperations.keys(keyName);
        return set;
    }

    /**
     * Update is a plain save and does not check that the code already exists.
     */
    public void update (SimpleExtensionPointBean extension){
        save(extension);
    }

    public void delete(String extensionCode){
        hashOperations.delete(keyName, extensionCode);
    }

    public void clean(){
        redisTemplate.delete(keyName);
    }

    /**
     * 保存某一domainCode下的domainClass
     * @param domainCode
     * @param domainClassList
     */
    public void saveDomainClassList(String domainCode, List<String> domainClassList){
        // The whole list is replaced; nothing is appended to a list already stored.
        hashOperations.put(domainClassListKeyName, domainCode,  domainClassList);
    }

    public List<String> findDomainClassList(String domainCode){
        Object obj =  hashOperations.get(domainClassListKeyName, domainCode);
        if ( null != obj){
            // The cast assumes the stored value was written by saveDomainClassList.
            return (List<String>)obj;
        }
        return null;
    }

    public void cleanDomainClassList(){
        // Removes the lists of every domain at once.
        redisTemplate.delete(domainClassListKeyName);
    }

    public void updateDomainClassList (String domainCode, List<String> domainClassList){
        saveDomainClassList(domainCode, domainClassList);
    }
}
