/*
 * Base for holders that pair a view with one data item: setData stores the item and calls
 * refreshView, and getData returns it to subclasses.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

/**
 * 所有holder的基类
 */
public abstract class BaseHolder<Data> {
    public Context context;

    public BaseHolder(){
        // initView runs here, before any subclass constructor body or field initializer has run.
        initView();
    }

    public BaseHolder(Context context) {
        this.context = context;
        initView();
    }



    /**
     * 给外界提供一个非抽象的方法，来返回下面的view 对象
     */
    public View getRootView() {
        //执行子类（具体的holder）里面的initview()方法,同时获得view对象
        View view = initView();

        // Each call builds a new view through initView, separate from the one built in the
        // constructor.
        return view;
    }


    private Data mdata;
    /**
     * 保存数据并刷新界面
     * @param data
     */
    public void setData(Data data) {
        mdata = data;
        refreshView();
    }

    /**
     * 返回通过setData保存的数据
     */
    public Data getData() {
        return mdata;
    }




    /**
     * 让孩子必须要实现自己的初始化生成view对象
     *
     * @return 生成的view对象
     */
    public abstract View initView();




    /**
     * 在设置完数据之后刷新界面
     */
    public abstract void refreshView();











}
