/*
 * Integration tests that start a Spring context over com.ai.bmg.metadata.redis and exercise each
 * repository bean against the Redis configured in redis.properties. Results are checked through
 * the repository and, in places, through the raw RedisTemplate to pin the stored layout. The
 * context and template live in static fields, built once before all tests and closed after them.
 * All tests share one Redis that is never cleared wholesale, so each test uses its own codes or
 * clears the keys it counts first.
 */
package com.ai.bmg.metadata.redis;

import com.ai.bmg.common.extension.bean.SimpleExtensionImplementBean;
import com.ai.bmg.common.extension.bean.SimpleExtensionPointBean;
import com.ai.bmg.common.extension.bean.SimpleTenantAbilityBean;
import com.ai.bmg.common.extension.bean.UsageLogAnalyzeBean;
import com.ai.bmg.logger.api.BmgLoggerInfo;
import com.ai.bmg.metadata.redis.repository.*;
import com.asiainfo.uspa.common.service.interfaces.UserInfoInterface;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 每个 job 一个用例, 在真实 Redis 上, 经扫描出的 Spring 上下文中的 Repository
 */
class RepositoriesTest {

    /**
     * Shared by every test; it is created in start and closed in stop.
     */
    private static AnnotationConfigApplicationContext context;

    /**
     * The context's RedisTemplate bean, used to write keys directly and to check the layout the
     * repositories store.
     */
    private static RedisTemplate redisTemplate;

    @BeforeAll
    static void start() {
        // Scans the same package as the example caller, so the tests see the same beans a caller
        // gets.
        context = new AnnotationConfigApplicationContext("com.ai.bmg.metadata.redis");
        // Getting a bean by type needs exactly one RedisTemplate bean in the context; Spring
        // throws if there are none or several.
        redisTemplate = context.getBean(RedisTemplate.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void contextHoldsHelperTemplateAndAllRepositories() {
        // The test expects the context's template to be the very instance RedisTemplateHelper
        // caches, not a second setup.
        assertSame(RedisTemplateHelper.getRedisTemplate(), redisTemplate);
        // Bean names are checked exactly as written, including their mixed first-letter case, so
        // renaming a repository bean fails this test.
        for (String name : new String[]{"AbilityRepository", "bizIdentifyCodeExtensionRepository", "BmgLogRepository",
                "DomainServiceRepositoy", "ExtensionRedisRepository", "HotLoadRepository", "TenantAbilityRepository",
                "UsageLogRedisRepository", "userInfoRepository"}) {
            assertTrue(context.containsBean(name), name);
        }
    }

    @Test
    void abilityInfo() {
        AbilityRepository repository = context.getBean(AbilityRepository.class);
        // The Integer 2 must come back as an equal Integer, so the stored value has to keep its
        // Java types through serialization.
        repository.saveAbilityInfo("A1", Map.of("name", "开户", "version", 2));
        repository.saveAbilityInfo("A2", Map.of("name", "销户"));
        assertEquals(Map.of("name", "开户", "version", 2), repository.getAbilityInfo("A1"));
        // 键名与其他 BMG 模块共用: 存为纯字符串
        assertTrue((Boolean) redisTemplate.execute((RedisCallback<Boolean>) connection ->
                connection.hashCommands().hExists("BMG-ABILITY".getBytes(), "A1".getBytes())));
        // Deleting A1 must leave A2 in place, as the last assertion checks.
        repository.deleteAbility("A1");
        assertNull(repository.getAbilityInfo("A1"));
        assertEquals("销户", repository.getAbilityInfo("A2").get("name"));
    }

    @Test
    void abilityRunControl() {
        AbilityRepository repository = context.getBean(AbilityRepository.class);
        // Two values differing only in the third code, which the test expects to be stored as
        // separate hash fields.
        repository.saveAbiRunControlInfo("S1", "T1", "WEB", "1");
        repository.saveAbiRunControlInfo("S1", "T1", "APP", "0");
        // Pins the raw layout: the hash BMG-ABILITY-RUNCONTROL, a field made of the three codes
        // joined by ^, and the value kept as the given string.
        assertEquals("1", redisTemplate.opsForHash().get("BMG-ABILITY-RUNCONTROL", "S1^T1^WEB"));
        assertEquals("0", repository.getAbiRunControlInfo("S1", "T1", "APP"));
        // Removing the WEB field must leave the APP field of the same S1 and T1.
        repository.delAbiRunControlInfo("S1", "T1", "WEB");
        assertNull(repository.getAbiRunControlInfo("S1", "T1", "WEB"));
        assertEquals("0", repository.getAbiRunControlInfo("S1", "T1", "APP"));
    }

    @Test
    void domainServices() {
        DomainServiceRepositoy repository = context.getBean(DomainServiceRepositoy.class);
        repository.saveDomainServiceInfo("D1", Map.of("kind", "domain"));
        assertEquals("domain", repository.getDomainServiceInfo("D1").get("kind"));
        repository.delDomainServiceInfo("D1");
        assertNull(repository.getDomainServiceInfo("D1"));
    }

    @Test
    void esbServicesStayApartFromDomainServices() {
        DomainServiceRepositoy repository = context.getBean(DomainServiceRepositoy.class);
        // Domain and ESB info are saved under the same code D2. The test expects two separate
        // stores, so deleting the domain entry leaves the ESB one readable.
        repository.saveDomainServiceInfo("D2", Map.of("kind", "domain"));
        repository.saveEsbServiceInfo("D2", Map.of("kind", "esb"));
        assertEquals("esb", repository.getEsbServiceInfo("D2").get("kind"));
        repository.delDomainServiceInfo("D2");
        assertEquals("esb", repository.getEsbServiceInfo("D2").get("kind"));
        repository.delEsbServiceInfo("D2");
        assertNull(repository.getEsbServiceInfo("D2"));
    }

    @Test
    void extensionPoints() {
        ExtensionRepository repository = context.getBean(ExtensionRepository.class);
        // Clears extension points first so that the key set below holds only E1 and E2, whatever
        // earlier runs left behind.
        repository.clean();
        for (String code : new String[]{"E1", "E2"}) {
            SimpleExtensionPointBean bean = new SimpleExtensionPointBean();
            bean.setExtensionCode(code);
            repository.save(bean);
        }
        assertEquals("E1", repository.findByExtensionCode("E1").getExtensionCode());
        assertEquals(Set.of("E1", "E2"), repository.findAllExtesionKey());
        repository.delete("E1");
        assertNull(repository.findByExtensionCode("E1"));
        // After clean, the key set is expected to be empty, not null.
        repository.clean();
        assertTrue(repository.findAllExtesionKey().isEmpty());
    }

    @Test
    void domainClassLists() {
        ExtensionRepository repository = context.getBean(ExtensionRepository.class);
        repository.saveDomainClassList("DOM1", List.of("a.A", "a.B"));
        assertEquals(List.of("a.A", "a.B"), repository.findDomainClassList("DOM1"));
        // An update replaces the whole list: a.A and a.B are gone afterwards and only a.C remains.
        repository.updateDomainClassList("DOM1", List.of("a.C"));
        assertEquals(List.of("a.C"), repository.findDomainClassList("DOM1"));
        // Clears every domain class list, so the lookup of DOM1 then returns null.
        repository.cleanDomainClassList();
        assertNull(repository.findDomainClassList("DOM1"));
    }

    @Test
    void bizIdentifyCodeExtensions() {
        BizIdentifyCodeExtensionRepository repository = context.getBean(BizIdentifyCodeExtensionRepository.class);
        repository.clean();
        // B10 starts with B1, so cleaning identity B1 below must match the identity exactly and
        // leave B10's entry in place.
        for (String identity : new String[]{"B1", "B10"}) {
            SimpleExtensionImplementBean bean = new SimpleExtensionImplementBean();
            bean.setBusinessIdentityCode(identity);
            bean.setExtensionCode("E1");
            repository.save(bean);
        }
        assertEquals("B1", repository.findByBizIdentifyCodeExtensionCode("B1", "E1").getBusinessIdentityCode());
        repository.cleanBizIdentifier("B1");
        assertNull(repository.findByBizIdentifyCodeExtensionCode("B1", "E1"));
        assertEquals("B10", repository.findByBizIdentifyCodeExtensionCode("B10", "E1").getBusinessIdentityCode());
    }

    @Test
    void tenantAbilitiesOfTwoScenariosStayApart() {
        TenantAbilityRepository repository = context.getBean(TenantAbilityRepository.class);
        repository.clean();
        // Both beans share tenant T1 and ability A1, giving keys S1|T1|A1 and S2|T1|A1. Deleting
        // the first must keep the second.
        for (String scenario : new String[]{"S1", "S2"}) {
            SimpleTenantAbilityBean bean = new SimpleTenantAbilityBean();
            bean.setScenarioCode(scenario);
            bean.setTenantCode("T1");
            bean.setAbilityCode("A1");
            repository.save(bean);
        }
        repository.delete("S1", "T1", "A1");
        assertNull(repository.findByTenantCodeAndAbilityCode("S1", "T1", "A1"));
        SimpleTenantAbilityBean kept = repository.findByTenantCodeAndAbilityCode("S2", "T1", "A1");
        // Compares all three fields in one string, so a swapped or lost field shows up in a single
        // failure message.
        assertEquals("S2|T1|A1", kept.getScenarioCode() + "|" + kept.getTenantCode() + "|" + kept.getAbilityCode());
    }

    @Test
    void usageStatistics() {
        UsageLogRedisRepository repository = context.getBean(UsageLogRedisRepository.class);
        UsageLogAnalyzeBean bean = new UsageLogAnalyzeBean();
        bean.setAbilityIdAndtenantId("A1_T1");
        // The same combined string serves as both the save input and the lookup key.
        repository.save(bean);
        assertEquals("A1_T1", repository.findByAbilityAndTenantId("A1_T1").getAbilityIdAndtenantId());
        repository.delete("A1_T1");
        assertNull(repository.findByAbilityAndTenantId("A1_T1"));
    }

    @Test
    void hotLoadClassCode() {
        HotLoadRepository repository = context.getBean(HotLoadRepository.class);
        // Removes the whole hash first because getAllHotLoadClassCode is compared with an exact
        // map, and leftovers from earlier runs would fail that comparison.
        redisTemplate.delete("BMG-HOT-LOAD");
        repository.saveHotLoadClassCode("c.A", "class A {}");
        // The batch save adds c.B and c.C beside c.A. Once c.A is deleted, exactly those two must
        // remain.
        repository.saveBatchHotLoadClassCode(Map.of("c.B", "class B {}", "c.C", "class C {}"));
        assertEquals("class B {}", repository.getHotLoadClassCode("c.B"));
        repository.deleteHotLoadClassCode("c.A");
        assertEquals(Map.of("c.B", "class B {}", "c.C", "class C {}"), repository.getAllHotLoadClassCode());
    }

    @Test
    void abilityOperateServers() {
        HotLoadRepository repository = context.getBean(HotLoadRepository.class);
        repository.addAbilityOpServerNode("NODE-1");
        // The server list may hold nodes from other runs, so only membership of NODE-1 is checked.
        assertTrue(repository.getAllAbilityOpServerList().contains("NODE-1"));
        repository.addAbilityOpServerHotLoadInfo("NODE-1", "c.A", "loaded");
        // Hot-load info and status entries for one node are expected to share a key set, so the
        // key set read below must list both c.A and proc-1.
        repository.addAbilityOpServerHotLoadInfoMap("NODE-1", Map.of("proc-1", "UP"));
        assertEquals("loaded", repository.getAbilityOpServerHotLoadInfo("NODE-1", "c.A"));
        assertEquals("UP", repository.getAbilityOpServerStatus("NODE-1", "proc-1"));
        assertEquals(Set.of("c.A", "proc-1"), repository.getAbilityOpServerLoadKey("NODE-1"));
        // Deleting all info for NODE-1 is expected to leave an empty key set rather than null.
        repository.deleteAllAbilityOpServerHotLoadInfo("NODE-1");
        assertTrue(repository.getAbilityOpServerLoadKey("NODE-1").isEmpty());
    }

    @Test
    void executionLogHandOver() throws Exception {
        BmgLogRepository repository = context.getBean(BmgLogRepository.class);
        // Removes the control key and both log hashes so that the counts and the counter value
        // start from nothing.
        redisTemplate.delete(List.of("BMG-LOG-CTR", "BMG-LOG_0", "BMG-LOG_1"));
        // Entries are written raw, in the same Base64 text that SerializeUtils decodes.
        redisTemplate.opsForHash().put("BMG-LOG_0", "1", serialized(new BmgLoggerInfo()));
        redisTemplate.opsForHash().put("BMG-LOG_0", "2", serialized(new BmgLoggerInfo()));

        // The first read is expected to return the two BMG-LOG_0 entries decoded to BmgLoggerInfo
        // and to set BMG-LOG-CTR to "1".
        List<BmgLoggerInfo> list = repository.getBmgLoggerList();
        assertEquals(2, list.size());
        assertInstanceOf(BmgLoggerInfo.class, list.get(0));
        assertEquals("1", redisTemplate.opsForValue().get("BMG-LOG-CTR"));

        redisTemplate.opsForHash().put("BMG-LOG_1", "3", serialized(new BmgLoggerInfo()));
        // deletePreData is expected to drop BMG-LOG_0 only, keeping BMG-LOG_1 for the next read.
        repository.deletePreData();
        assertFalse(redisTemplate.hasKey("BMG-LOG_0"));
        assertTrue(redisTemplate.hasKey("BMG-LOG_1"));
        // Trace: this read returns the single BMG-LOG_1 entry, and the following read is expected
        // to give null, not an empty list.
        assertEquals(1, repository.getBmgLoggerList().size());
        assertNull(repository.getBmgLoggerList());
    }

    /** 日志组件写入的文本: Java 序列化字节的 Base64 */
    private static String serialized(Object obj) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream inside try flushes ObjectOutputStream's buffer. Taking the bytes
        // before the close could yield an incomplete stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    void loginSessions() throws Exception {
        UserInfoRepository repository = context.getBean(UserInfoRepository.class);
        // The timeouts are 60 and 1. SID-1 is deleted explicitly, while SID-2 is left to expire,
        // which the test expects within the 2.5-second sleep below.
        repository.setUser(new TestUser("SID-1"), 60);
        repository.setUser(new TestUser("SID-2"), 1);
        assertEquals("SID-1", repository.getUser("SID-1").getSessionId());
        repository.deleteUser("SID-1");
        assertNull(repository.getUser("SID-1"));
        // A deleted session id and an unknown one both read as null.
        assertNull(repository.getUser("SID-UNKNOWN"));
        Thread.sleep(2500);
        assertNull(repository.getUser("SID-2"));
    }

    /** 调用方自己的登录用户 */
    static class TestUser implements UserInfoInterface, Serializable {

        /**
         * The session id is the lookup key: getUser with this id is expected to return this user.
         */
        private final String sessionId;

        TestUser(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
