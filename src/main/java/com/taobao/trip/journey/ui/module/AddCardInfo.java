package com.taobao.trip.journey.ui.module;

import java.io.Serializable;

/**
 * A card type offered by the add popup; type "newday" adds a day, any other opens jumpUrl.
 */
public class AddCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
