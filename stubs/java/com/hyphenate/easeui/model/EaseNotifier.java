// Stand-in for EaseUI's EaseNotifier: no sound, vibration or notification.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    public void vibrateAndPlayTone(EMMessage message) {
    }

    public void onNewMsg(EMMessage message) {
    }
}
