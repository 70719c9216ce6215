package com.alibaba.fastjson;

import java.util.List;

/**
 * Stand-in for the JSON library the module is written against: a JSON array over a list.
 */
public class JSONArray extends JSON {

    private final List<Object> list;

    @SuppressWarnings("unchecked")
    JSONArray(List list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public Object get(int index) {
        return list.get(index);
    }
}
