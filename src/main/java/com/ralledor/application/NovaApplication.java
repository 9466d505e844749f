/*
 * Application singleton. onCreate publishes the instance and opens the private "nova"
 * SharedPreferences. init3rdSDK must be called separately, and it starts xUtils, Fresco, ShareSDK
 * and EaseHelper in that order. The current user's PersonalInfo is held here for the whole
 * process.
 */
package com.ralledor.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralledor.ease.EaseHelper;
import com.ralledor.entity.PersonalInfo;

import cn.sharesdk.framework.ShareSDK;

import org.xutils.x;

public class NovaApplication extends BaseApplication {
    /**
     * This is set in onCreate, so getInstance returns null before the Application exists.
     */
    private static NovaApplication instance;
    public SharedPreferences sharedPreferences;
    private PersonalInfo myInfo;

    public static NovaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPreferences = getSharedPreferences("nova", Context.MODE_PRIVATE);
    }

    public void init3rdSDK() {
        x.Ext.init(this);
        Fresco.initialize(this);
        ShareSDK.initSDK(this);
        EaseHelper.getInstance().init(this);
    }

    public PersonalInfo getMyInfo() {
        // getMyInfo never returns null: when nothing has been set, or after setMyInfo(null), it
        // creates and keeps an empty PersonalInfo.
        if (myInfo == null) {
            myInfo = new PersonalInfo();
        }
        return myInfo;
    }

    public void setMyInfo(PersonalInfo myInfo) {
        this.myInfo = myInfo;
    }
}
