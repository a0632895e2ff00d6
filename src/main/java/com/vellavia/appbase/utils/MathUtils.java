package com.vellavia.appbase.utils;

/**
 * 数值工具
 */
public class MathUtils {

    /**
     * Limits value to the range [min, max]; clamp(1.5f, 0f, 1f) gives 1f.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
