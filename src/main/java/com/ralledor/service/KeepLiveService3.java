/*
 * A plain started service that allows no binding; onBind returns null, and its private helper only
 * looks up the account system service.
 */
package com.ralledor.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * <p>Title: KeepLiveService3</p>
 *
 */

public class KeepLiveService3 extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void addAccount() {
        AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
    }
}
