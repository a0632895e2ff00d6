package com.vellavia.appbase.utils.parse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转实体（fastjson），按字段名绑定。json 为 null、空串或 "null" 时返回 null。
 */
public class Parser<T> {

    /**
     * 把 JSON 数组文本解析为 clazz 列表，返回 ArrayList 以便放入 Bundle
     */
    public ArrayList<T> parseListFromJson(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        if (list == null) {
            return null;
        }
        return new ArrayList<T>(list);
    }

    /**
     * 把 JSON 对象文本解析为 clazz 实例
     */
    public T parseObjectFromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
