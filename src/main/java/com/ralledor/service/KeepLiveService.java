/*
 * A scheduled job: each time it runs, it starts ChatService when no TCP client exists yet and the
 * user is logged in.
 */
package com.ralledor.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.ralledor.application.BaseApplication;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * <p>Title: KeepLiveService</p>
 * <p>Description: 定时启动ChatService -- API >= 21</p>
 *
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveService extends JobService {


    @Override
    public boolean onStartJob(JobParameters params) {
    	
        // A null client means onStartCommand of ChatService has not run yet in this process.
        if(ChatService.getClient()==null && SharedPrefrencesUtil.instance().getIsLogin()){
            L.e("chenmo"+"------");
            ChatService.startChatService(BaseApplication.applicationContext);
        }
        // Passing true asks the scheduler to reschedule this job.
        jobFinished(params, true);


        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
