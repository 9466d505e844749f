/*
 * Static helpers for device and random ids, UTF-8 byte length, parsing and display of "yyyy-MM-dd
 * HH:mm:ss" timestamps, screenshots, a sensitive-word check, keyboard hiding, storage and
 * microphone-permission checks, short sound playback and Base64 encoding of a file. The display
 * helpers compare the input's date part with today's date as rendered by dayString, so their
 * results follow the device clock and default time zone.
 */
package com.ralledor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralledor.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Util {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Matches any word in the fixed list or any run of six or more digits, ignoring case;
     * haveSensitiveWord uses find, so a match anywhere in the text counts.
     */
    private static final Pattern SENSITIVE = Pattern.compile("微信|weixin|qq|扣扣|电话|手机|支付宝|转账|\\d{6,}", Pattern.CASE_INSENSITIVE);

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Length in UTF-8 bytes, as the socket frame header counts it.
     */
    public static int getWordCount(String s) {
        // Counts bytes, not characters: "a中" gives 1 + 3 = 4.
        return s.getBytes(Charset.forName("UTF-8")).length;
    }

    public static long dateToStamp(String time) {
        try {
            // Returns seconds since the epoch, not milliseconds; a null or unparsable input lands
            // in the catch and returns 0.
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Date getDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed and keeps the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as HH:mm today, 昨天 HH:mm yesterday, else MM-dd HH:mm.
     */
    public static String getShowTime(String time) {
        // Anything shorter than "yyyy-MM-dd HH:mm" is returned as given, null included.
        if (time == null || time.length() < 16) {
            return time;
        }
        // Characters 0-9 are the date, 11-15 the HH:mm, and 5-15 give MM-dd HH:mm for older days.
        String day = time.substring(0, 10);
        if (day.equals(dayString(0))) {
            return time.substring(11, 16);
        }
        if (day.equals(dayString(-1))) {
            return "昨天 " + time.substring(11, 16);
        }
        return time.substring(5, 16);
    }

    /**
     * "yyyy-MM-dd" as 今天, 明天, else MM月dd日.
     */
    public static String getShowTime1(String date) {
        if (date == null || date.length() < 10) {
            return date;
        }
        // startsWith lets a full timestamp match as well as a bare date; this method checks
        // tomorrow, not yesterday.
        if (date.startsWith(dayString(0))) {
            return "今天";
        }
        if (date.startsWith(dayString(1))) {
            return "明天";
        }
        // Characters 5-6 are the month and 8-9 the day, so leading zeros are kept.
        return date.substring(5, 7) + "月" + date.substring(8, 10) + "日";
    }

    private static String dayString(int offset) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(getDate(offset));
    }

    public static Bitmap getimage(Context context, String path) {
        return BitmapUtils.getSmallBitmap(path, 800, 800);
    }

    public static Bitmap getScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view has zero size and createBitmap would throw, so
        // null is returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean haveSensitiveWord(String content) {
        return content != null && SENSITIVE.matcher(content).find();
    }

    public static void hideSoftInputFromWindow(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isEnvironment(Context context) {
        // A card mounted read-only does not match MEDIA_MOUNTED and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isVoicePermission() {
        // Only checks the RECORD_AUDIO permission; it does not request it.
        return ContextCompat.checkSelfPermission(BaseApplication.applicationContext,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void playVoice(Context context, int rawId) {
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        // Each call owns its own player and frees it when playback ends, so overlapping sounds
        // release independently.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * The recorded file as Base64 text.
     */
    public static String voiceTostr(String path) {
        File file = new File(path);
        // The buffer is sized from the file length up front; for a missing file, opening it throws
        // and "" is returned.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            // read may return fewer bytes than asked, so the loop keeps filling from offset until
            // the buffer is full or the stream ends.
            while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
            // NO_WRAP keeps the Base64 text on a single line.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
