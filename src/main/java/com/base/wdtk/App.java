/*
 * At process start, Hawk storage is built and Latte stores the application context that
 * LattePreference reads.
 */
package com.base.wdtk;

import android.app.Application;

import com.base.library.base.Latte;
import com.orhanobut.hawk.Hawk;

/**
 * 应用入口：初始化Hawk存储，并把应用Context交给Latte
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        Latte.init(this);
    }
}
