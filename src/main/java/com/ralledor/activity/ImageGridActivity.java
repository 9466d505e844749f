/*
 * Hosts one ImageGridFragment filling the activity's content area. The fragment is added under TAG
 * only when the fragment manager has none with that tag, so a re-created activity, whose fragments
 * are restored, does not get a second copy.
 */
package com.ralledor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ralledor.fragment.ImageGridFragment;

/**
 * 图片列表切换
 */
public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        if ( getSupportFragmentManager ().findFragmentByTag ( TAG ) == null ) {
            FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
            transaction.add ( android.R.id.content, new ImageGridFragment (), TAG );
            transaction.commit ();
        }
    }


    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        // Calling super lets FragmentActivity route results on to its fragments.
        super.onActivityResult ( requestCode, resultCode, data );
    }
}
