package com.zenvelix.commonui.navbar.base;

import android.content.Context;

import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixMsgBoxComponent;

/**
 * Stand-in for the UI kit's navigation bar component factory.
 */
public class ComponentFactory {

    public static ZenvelixIconFontComponent createIconFontComponent(Context context) {
        return new ZenvelixIconFontComponent(context);
    }

    public static ZenvelixMsgBoxComponent createMsgBoxComponent(Context context) {
        return new ZenvelixMsgBoxComponent(context);
    }
}
