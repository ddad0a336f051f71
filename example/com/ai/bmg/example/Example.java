/*
 * Runs a small caller demo: it starts a Spring context over com.ai.bmg.metadata.redis and takes
 * the AbilityRepository and HotLoadRepository beans. It stores an ability info map, a run-control
 * value of "1" for the codes S1, T1 and WEB, and a hot-load class source. Each value is then read
 * back with the same keys and printed. The try-with-resources closes the context and its beans
 * when main ends.
 */
package com.ai.bmg.example;

import com.ai.bmg.metadata.redis.repository.AbilityRepository;
import com.ai.bmg.metadata.redis.repository.HotLoadRepository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 调用方示例: 扫描 com.ai.bmg.metadata.redis, 取 Repository 存取 Redis
 */
public class Example {

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.bmg.metadata.redis")) {
            AbilityRepository abilityRepository = context.getBean(AbilityRepository.class);
            Map<String, Object> abilityInfo = new HashMap<>();
            abilityInfo.put("name", "开户");
            abilityRepository.saveAbilityInfo("EXAMPLE-ABILITY", abilityInfo);
            abilityRepository.saveAbiRunControlInfo("S1", "T1", "WEB", "1");
            System.out.println("ability: " + abilityRepository.getAbilityInfo("EXAMPLE-ABILITY"));
            System.out.println("run control: " + abilityRepository.getAbiRunControlInfo("S1", "T1", "WEB"));

            HotLoadRepository hotLoadRepository = context.getBean(HotLoadRepository.class);
            hotLoadRepository.saveHotLoadClassCode("com.example.Demo", "public class Demo {}");
            System.out.println("hot-load class: " + hotLoadRepository.getHotLoadClassCode("com.example.Demo"));
        }
    }
}
