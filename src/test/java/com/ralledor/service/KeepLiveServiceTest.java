/*
 * Runs under Robolectric and checks two things. After a login, startJobScheduler must leave a
 * pending job with id 1 that targets KeepLiveService and repeats. Calling that service's
 * onStartJob directly must then start ChatService. The scheduler never runs the job here: the test
 * builds the service itself and reads the application's record of started services. setUp first
 * calls AppTestSupport.setUp and clears ChatService's static client, so the result does not depend
 * on earlier tests.
 */
package com.ralledor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.ralledor.AppTestSupport;
import com.ralledor.manager.KeepLiveManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KeepLiveManager's periodic job, which nothing schedules in this version, restarts ChatService for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class KeepLiveServiceTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // No socket client left by an earlier test in this process.
        Field client = ChatService.class.getDeclaredField("client");
        client.setAccessible(true);
        // The null receiver only works because client is a static field, shared by every
        // ChatService in this process; that sharing is why one test can leave a value behind for
        // the next.
        client.set(null, null);
    }

    @Test
    public void jobRestartsTheChatService() {
        AppTestSupport.loginAs("13712345678");
        KeepLiveManager.Self().startJobScheduler();
        // getPendingJob gives null when no job has this id, and the next line would then throw, so
        // 1 must match the id KeepLiveManager schedules with.
        JobInfo job = ((JobScheduler) AppTestSupport.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(KeepLiveService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        // Drops any service starts made during login or scheduling, so getNextStartedService below
        // can only see the start made by onStartJob.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        KeepLiveService service = Robolectric.buildService(KeepLiveService.class).create().get();
        // Null job parameters are passed; for a JobService, returning true means the work is still
        // going on after this call returns.
        assertTrue(service.onStartJob(null));
        assertEquals(ChatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
