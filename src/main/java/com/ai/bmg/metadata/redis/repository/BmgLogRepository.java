/*
 * Reads BMG log entries from two alternating Redis hashes, BMG-LOG_0 and BMG-LOG_1, chosen by a
 * counter under BMG-LOG-CTR. A read flips the counter and returns the entries of the hash the
 * counter pointed at before the flip. deletePreData removes that same hash, because it takes the
 * opposite of the new counter value. A caller therefore reads first and deletes afterwards.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.logger.util.SerializeUtils;
import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * bmg 日志 主要用于能力执行步骤看
 *
 */
@Repository("BmgLogRepository")
public class BmgLogRepository {

    private static final Log log = LogFactory.getLog(BmgLogRepository.class);

    private HashOperations hashOperations;

    // 0位置到1位置的切换
    private String ctrKey = "BMG-LOG-CTR";

    // redis dao
    private String keyName = "BMG-LOG";

    private RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    public BmgLogRepository(RedisTemplate redisTemplate) {
        hashOperations = this.redisTemplate.opsForHash();
    }


    /**
     * 获取当前存放的list
     *
     * @return
     */
    public List<BmgLoggerInfo> getBmgLoggerList() {
        String ctr = (String) this.redisTemplate.opsForValue().get(ctrKey);
        // A missing or empty counter is treated as 0.
        if (StringUtils.isEmpty(ctr)) {
            ctr = "0";
        }
        String oldKey = keyName + "_" + ctr;
        // Example: counter 0 reads BMG-LOG_0 and stores 1 as the new counter; the counter is
        // written before any entry is read.
        String newCtr = ("0".equals(ctr) ? "1" : "0");
        this.redisTemplate.opsForValue().set(ctrKey, newCtr);

        Set<String> keys = hashOperations.keys(oldKey);
        if (null != keys && keys.size() > 0) {
            List<BmgLoggerInfo> list = new ArrayList<BmgLoggerInfo>();
            BmgLoggerInfo bmgLoggerInfo = null;
            try {
                for (String key : keys) {
                    String result = (String) hashOperations.get(oldKey, key);
                    // Each value is a serialized string turned back into a BmgLoggerInfo; an
                    // exception stops the loop, and the entries read so far are returned.
                    bmgLoggerInfo = (BmgLoggerInfo) SerializeUtils.serializeToObject(result);
                    list.add(bmgLoggerInfo);
                }
            } catch (Exception e) {
                log.error("BmgLogRepository.getBmgLoggerList--{}BMG-LOG日志数据读取出现异常!", e);
            }
            return list;
        }
        // Returns null, not an empty list, when the hash has no fields.
        return null;
    }


    /**
     * 清理获取的值
     */
    public void deletePreData() {
        String ctr = (String) this.redisTemplate.opsForValue().get(ctrKey);
        if (StringUtils.isEmpty(ctr)) {
            ctr = "0";
        }

        // Inverts the current counter: after a read has set it to 1, this targets BMG-LOG_0, the
        // hash that was just read.
        String oldCtr = ("0".equals(ctr) ? "1" : "0");
        String oldKey = keyName + "_" + oldCtr;
        redisTemplate.delete(oldKey);
    }
}
