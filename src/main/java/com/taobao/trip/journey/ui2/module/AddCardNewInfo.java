/*
 * Serializable bean for one entry of the new editor's add popup: a JourneyType that selects the
 * card kind, plus a name, an icon and a jump URL.
 */
package com.taobao.trip.journey.ui2.module;

import com.taobao.trip.journey.ui.common.JourneyType;
import java.io.Serializable;

/**
 * A card type offered by the add popup of the new editor.
 */
public class AddCardNewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as JourneyType rather than as a string, unlike the old editor's card type, so matching
     * uses JourneyType constants instead of string compares.
     */
    private JourneyType type;
    private String name;
    private String icon;
    private String jumpUrl;

    public JourneyType getType() {
        return type;
    }

    public void setType(JourneyType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
