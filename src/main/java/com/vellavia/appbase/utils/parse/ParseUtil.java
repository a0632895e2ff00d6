package com.vellavia.appbase.utils.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON 取值工具（fastjson）。取值结果一律为文本：嵌套的对象或数组返回其 JSON 文本，可再交给本类或 Parser 解析；
 * 数字、布尔值返回其文字。key 不存在、值为 JSON null 或 json 本身为 null/空串时返回 null。
 */
public class ParseUtil<T> {
    private String json;

    public ParseUtil() {
    }

    /**
     * @param json 供 getString(key) 和 getList 使用的 JSON 对象文本
     */
    public ParseUtil(String json) {
        this.json = json;
    }

    /**
     * 从构造时传入的 json 中取 key 的值
     */
    public String getString(String key) {
        return getString(key, json);
    }

    /**
     * 从 json 中取 key 的值，例如 getString("data", "{\"data\":{\"id\":1}}") 得到 "{\"id\":1}"
     */
    public String getString(String key, String json) {
        JSONObject object = JSON.parseObject(json);
        if (object == null) {
            return null;
        }
        return object.getString(key);
    }

    /**
     * 把构造时传入的 json 中 key 对应的数组按字段名解析为 clazz 列表；key 不存在时返回 null
     */
    public List<T> getList(String key, Class<T> clazz) {
        return JSON.parseArray(getString(key), clazz);
    }
}
