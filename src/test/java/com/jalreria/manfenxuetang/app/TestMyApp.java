package com.jalreria.manfenxuetang.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric 按 "Test" + 应用类名 自动选用本类: 其下 nativeLibraryDir 为空, Fresco.initialize 里的
 * SoLoader.init 会失败, 先切到 SoLoader 的测试模式; 应用代码不变。
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
