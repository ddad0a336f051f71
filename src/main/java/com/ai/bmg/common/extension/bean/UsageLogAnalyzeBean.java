/*
 * Serializable holder of one combined ability-and-tenant string, its only field and key. In the
 * tests the same text, for example A1_T1, is both saved and looked up.
 */
package com.ai.bmg.common.extension.bean;

import java.io.Serializable;

/**
 * 能力使用统计, 以能力与租户标识存于 USAGE-LOG
 */
public class UsageLogAnalyzeBean implements Serializable {

    private String abilityIdAndtenantId;

    public String getAbilityIdAndtenantId() {
        return abilityIdAndtenantId;
    }

    public void setAbilityIdAndtenantId(String abilityIdAndtenantId) {
        this.abilityIdAndtenantId = abilityIdAndtenantId;
    }
}
