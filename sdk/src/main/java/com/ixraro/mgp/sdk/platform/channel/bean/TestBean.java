/*
 * Immutable row for one self-check item: its name, description and details, whether it is enabled,
 * and whether it passed. All fields are final and set only in the constructor.
 */
package com.ixraro.mgp.sdk.platform.channel.bean;

/**
 * 自检表testbean中的一条记录
 */
public class TestBean {

    private final String name;
    private final String description;
    private final String details;
    private final boolean enable;
    private final boolean pass;

    public TestBean(String name, String description, String details, boolean enable, boolean pass) {
        this.name = name;
        this.description = description;
        this.details = details;
        this.enable = enable;
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isPass() {
        return pass;
    }
}
