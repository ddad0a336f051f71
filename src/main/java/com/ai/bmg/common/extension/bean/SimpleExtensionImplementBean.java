/*
 * Serializable holder of a business identity code and an extension code, which together form its
 * storage key. It has plain accessors with no checks, so a null part is stored as it is.
 */
package com.ai.bmg.common.extension.bean;

import java.io.Serializable;

/**
 * 扩展实现, 以 业务身份编码|扩展点编码 存于 BMG-BIZIDENTIFYCODE-EXTENSION
 */
public class SimpleExtensionImplementBean implements Serializable {

    private String businessIdentityCode;

    private String extensionCode;

    public String getBusinessIdentityCode() {
        return businessIdentityCode;
    }

    public void setBusinessIdentityCode(String businessIdentityCode) {
        this.businessIdentityCode = businessIdentityCode;
    }

    public String getExtensionCode() {
        return extensionCode;
    }

    public void setExtensionCode(String extensionCode) {
        this.extensionCode = extensionCode;
    }
}
