package com.welrira.hztourapp;

import com.vellavia.appbase.BaseApplication;

/**
 * 应用入口：BaseApplication 为抽象类，由本类作为清单中的 Application 启动
 */
public class HzTourApplication extends BaseApplication {
}
