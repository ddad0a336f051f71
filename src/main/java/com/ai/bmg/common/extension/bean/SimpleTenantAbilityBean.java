/*
 * Serializable holder of scenario, tenant and ability codes, the three parts of its key. It has
 * plain accessors with no checks. The tests rely on two beans that differ only in scenario, with
 * the same tenant and ability, staying separate entries.
 */
package com.ai.bmg.common.extension.bean;

import java.io.Serializable;

/**
 * 租户能力, 以 场景编码|租户编码|能力编码 存于 BMG-TENANT-ABILITY
 */
public class SimpleTenantAbilityBean implements Serializable {

    private String scenarioCode;

    private String tenantCode;

    private String abilityCode;

    public String getScenarioCode() {
        return scenarioCode;
    }

    public void setScenarioCode(String scenarioCode) {
        this.scenarioCode = scenarioCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getAbilityCode() {
        return abilityCode;
    }

    public void setAbilityCode(String abilityCode) {
        this.abilityCode = abilityCode;
    }
}
