/*
 * Holds a version string, a force-update flag and the update notes, all three stored as plain
 * strings.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VerSionInfo implements Serializable {
    private String versionNumber;//版本号
    /**
     * The flag is text rather than boolean, so a reader has to compare it; for example,
     * "true".equals(getIsForceUpdate()) gives true only for "true", and gives false for null or
     * any other text.
     */
    private String isForceUpdate;//"true" / "false"
    private String content;//更新内容

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
