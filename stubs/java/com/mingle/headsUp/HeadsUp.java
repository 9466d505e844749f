// Stand-in for the mingle HeadsUp library: the notification content that HeadsUpManager posts.
package com.mingle.headsUp;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

public class HeadsUp {
    CharSequence title;
    CharSequence text;
    int smallIcon;
    PendingIntent contentIntent;

    /**
     * Ignores the view: the library shows it as the floating heads-up, whereas here only the
     * title, text, icon and intent are posted.
     */
    public void setCustomView(View view) {
    }

    public static class Builder {
        private final HeadsUp mHeadsUp = new HeadsUp();

        public Builder(Context context) {
        }

        public Builder setContentTitle(CharSequence title) {
            mHeadsUp.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mHeadsUp.text = text;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mHeadsUp.smallIcon = icon;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mHeadsUp.contentIntent = intent;
            return this;
        }

        public HeadsUp buildHeadUp() {
            return mHeadsUp;
        }
    }
}
