package com.vellavia.appbase.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判断工具
 */
public class CollectionUtils {

    /**
     * @return true when the collection is not null and holds at least one element
     */
    public static boolean isNonempty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * @return true when the map is not null and holds at least one entry
     */
    public static boolean isNonempty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
