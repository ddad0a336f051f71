/*
 * Caches logged-in user information in Redis as plain values, one key per session, formed from the
 * prefix BMG-USER-LOGIN| and the session id. Entries are written with a time to live in seconds,
 * so Redis drops them when they expire, and after that getUser returns null.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.asiainfo.uspa.common.service.interfaces.UserInfoInterface;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * 用户信息持久类
 */
@Repository
public class UserInfoRepository {

    private static final Logger log = LoggerFactory.getLogger(UserInfoRepository.class);

    //redis dao
    private String keyNamePrefix = "BMG-USER-LOGIN|";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public UserInfoRepository(RedisTemplate redisTemplate) {

    }

    /**
     * 保存redis缓存
     * @param userInfo
     * @param liveTime
     */
    public void setUser(UserInfoInterface userInfo , long liveTime){
        String keyName = keyNamePrefix + userInfo.getSessionId();
        // A later setUser for the same session replaces the value and restarts its time to live.
        redisTemplate.opsForValue().set(keyName, userInfo, liveTime, TimeUnit.SECONDS); //设置redis缓存
    }

    /**
     * 查询是否存在
     * @param sessionId
     * @return
     */
    public UserInfoInterface getUser(String sessionId) {
        String keyName = keyNamePrefix + sessionId;
        boolean keyExist = redisTemplate.hasKey(keyName);
        if(keyExist) {
            //读取剩余过期时间
            long liveTime = redisTemplate.getExpire(keyName, TimeUnit.SECONDS);
        }
        //获取用户数据
        UserInfoInterface userInfoInterface = (UserInfoInterface)redisTemplate.opsForValue().get(keyName);
        // Null when the key is absent or has already expired.
        return userInfoInterface;
    }

    /**
     * 删除用户
     * @param sessionId
     */
    public void deleteUser(String sessionId){
        String keyName = keyNamePrefix + sessionId;
        // The delete runs only when the key exists.
        boolean keyExist = redisTemplate.hasKey(keyName);
        if(keyExist){
            redisTemplate.delete(keyName);
        }
    }

}
