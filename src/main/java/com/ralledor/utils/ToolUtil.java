/*
 * Unrelated static helpers: timestamp formatting, input checks, star-sign lookup, score and rank
 * views, asset reading and sharing. Timestamps arrive as seconds, either as a long or as a numeric
 * string.
 */
package com.ralledor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ToolUtil {
    /**
     * Thirteen entries, the first sign repeated at the end, so month itself serves as the
     * next-sign index for late December.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * For each month, the day on which the next sign begins.
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CHINA_NUMS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    /**
     * Shared by every caller, so a click on any control counts against any other.
     */
    private static long lastClickTime;

    public static int dp2px(Context context, float dp) {
        return PxUtils.dp2px(context, dp);
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String timestamp2StrTime(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timestamp2StrTime2(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String timestamp2StrDay(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    public static String getTimeString(long seconds) {
        return timestamp2StrTime(String.valueOf(seconds));
    }

    private static String format(String seconds, String pattern) {
        try {
            // Seconds become milliseconds; a null or non-numeric string gives an empty result. The
            // time zone is the device default, and a new formatter per call keeps calls
            // independent across threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMsgTimekey(String timestamp, String socketId) {
        return timestamp + socketId;
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly eleven digits starting with 1; a leading + or any space makes it false.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * True when called again within one second.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is updated even when the click counts as fast, so clicks every half second keep
        // returning true.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    public static boolean isWxInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String date2Constellation(String birthdate) {
        try {
            String[] parts = birthdate.split("-");
            int month = Integer.parseInt(parts[1]);
            // The day must be two digits: "1990-03-25 10:00" works, while "1990-3-5" throws and
            // returns "".
            int day = Integer.parseInt(parts[2].substring(0, 2));
            // Example: "1990-03-25" has month 3, day 25; 25 is not below CONSTELLATION_DAYS[2] =
            // 21, so CONSTELLATIONS[3] is returned.
            return day < CONSTELLATION_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChinaNum(int monthIndex) {
        // monthIndex is 0-based and wraps: 0 and 12 both give the first month.
        return CHINA_NUMS[monthIndex % 12] + "月";
    }

    public static String getOnePoint(String score) {
        try {
            // Example: "4.56" gives "4.6"; a value that doesn't parse is returned unchanged.
            return String.format(Locale.CHINA, "%.1f", Float.parseFloat(score));
        } catch (Exception e) {
            return score;
        }
    }

    /**
     * Shows the score's whole stars (0 to 5) in layout.
     */
    public static void getMark(Context context, LinearLayout layout, String score) {
        layout.removeAllViews();
        int stars;
        try {
            // The score is truncated and capped: "3.8" shows 3 stars, "7" shows 5, and text that
            // doesn't parse shows none.
            stars = Math.min(5, (int) Float.parseFloat(score));
        } catch (Exception e) {
            stars = 0;
        }
        for (int i = 0; i < stars; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.mipmap.star_litter_select);
            layout.addView(star);
        }
    }

    /**
     * Shows the 0-based rank as a "Lv.n" badge.
     */
    public static void getRank(Context context, LinearLayout layout, int rank, int userType) {
        layout.removeAllViews();
        TextView badge = new TextView(context);
        badge.setText("Lv." + (rank + 1));
        layout.addView(badge);
    }

    /**
     * Scales the bar's width to score out of 5.
     */
    public static void setFeedbackProgress(View view, float score) {
        view.setPivotX(0);
        // Pivot 0 makes the bar shrink toward its left edge; a score of 4 gives scale 0.8, and
        // values outside 0 to 5 are clamped.
        view.setScaleX(Math.max(0f, Math.min(1f, score / 5f)));
    }

    public static String readAssertFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole asset is decoded as UTF-8; any failure gives "".
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void showShare(Context context, String title, String url, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.show(context);
    }
}
