/*
 * Base for pagers that build their whole screen once, in the constructor, through initView and
 * hand it out through getRootView; initData is left for subclasses to load content.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

/**
 * 控制整个界面展示
 */
public abstract class BasePager {

    public Context c;
    /**
     * 创建一个view对象将要作为整个界面进行显示
     */
    private View view;



    public BasePager(Context c) {
        this.c = c;
        view = initView();
    }
    /**
     * 子类必须去实现的方法，实现界面的个性化
     *
     * @return 子类返回的界面对象
     */
    public abstract View initView();

    /**
     * @return 将生成的View 对象返回给外界
     */
    public View getRootView() {

        return view;
    }

    /**
     * 给子类提供初始化数据的方法
     */
    public abstract void initData();



}
