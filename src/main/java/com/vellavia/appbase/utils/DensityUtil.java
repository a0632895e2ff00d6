package com.vellavia.appbase.utils;

import android.content.Context;

/**
 * 屏幕密度换算工具
 */
public class DensityUtil {

    /**
     * dip 转为 px，四舍五入，例如密度 2.0 时 10dip 为 20px
     */
    public static int dipToPx(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
