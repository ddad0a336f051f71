/*
 * Serializable holder of a single extension code, which is also its storage key. It has accessors
 * only and no checks.
 */
package com.ai.bmg.common.extension.bean;

import java.io.Serializable;

/**
 * 扩展点, 以扩展点编码存于 BMG-EXTENSION
 */
public class SimpleExtensionPointBean implements Serializable {

    private String extensionCode;

    public String getExtensionCode() {
        return extensionCode;
    }

    public void setExtensionCode(String extensionCode) {
        this.extensionCode = extensionCode;
    }
}
