package com.ralledor.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.SystemInfo;
import com.ralledor.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SqliteUtil {

    /**
     * Each query fills a list of its own, as the socket thread queries while screens still show
     * earlier results. The reverse calls in getSystemInfo and getAnswerInfo act on the unused infos.
     */
    private static List<MessageInfo> infos = new ArrayList<MessageInfo>();
    private static List<SystemInfo> sysinfos = new ArrayList<SystemInfo>();
    private static List<SystemInfo> answerInfo = new ArrayList<SystemInfo>();

    public static List<MessageInfo> queryTable1(Context context, Uri CONTENT_URI1, String uid, String touid, int num) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        ContentResolver resolver = context.getContentResolver();
        // Ordering is written into the selection text, and the sortOrder argument stays null. Rows
        // come newest-first and are reversed below, so the list is oldest-first.
        Cursor cursor = resolver.query(CONTENT_URI1, null, "uid=? and touid=? order by _id desc",
        		new String[]{uid, touid},null);

        if(null != cursor){
            while (cursor.moveToNext()){
                MessageInfo cp = new MessageInfo();
                String tag= cursor.getString(cursor.getColumnIndex("tag"));
                String url =cursor.getString(cursor.getColumnIndex("url"));
                String picpath =cursor.getString(cursor.getColumnIndex("picpath"));
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String msgtimekey =cursor.getString(cursor.getColumnIndex("msgtimekey"));
                String issend = cursor.getString(cursor.getColumnIndex("issend"));
                String voicetime = cursor.getString(cursor.getColumnIndex("voicetime"));
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                String itag = cursor.getString(cursor.getColumnIndex("tag"));
                String voiceclick = cursor.getString(cursor.getColumnIndex("voiceclick"));
                cp.setUid(tag);
                cp.setContent(content);
                cp.setIconurl(url);
                cp.setPicpath(picpath);
                cp.setVoice(voice);
                // A null time leaves the MessageInfo's own default in place.
                if(null != time){
                    cp.setTime(time);
                }
                cp.setMsgtimekey(msgtimekey);
                cp.setIssend(issend);
                cp.setVoicetime(voicetime);
                cp.setTag(itag);
                cp.setVoiceclick(voiceclick);
                infos.add(cp);
            }
            Collections.reverse(infos);
            cursor.close();
        }
        return infos;
    }
    
    public static List<MessageInfo> queryTables1(Context context, Uri CONTENT_URI_4, String uid, String touid, int num) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI_4, null, "uid=? and touid=? order by _id",
        		new String[]{uid, touid},null);
        // Starts at 0, so the first row with a time keeps it unless its stamp is within 180 of
        // zero.
        long lastTimeStamp=0;
        if(null != cursor){
            while (cursor.moveToNext()){
                MessageInfo cp = new MessageInfo();
                String tag= cursor.getString(cursor.getColumnIndex("tag"));
                String url =cursor.getString(cursor.getColumnIndex("url"));
                String picpath =cursor.getString(cursor.getColumnIndex("picpath"));
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                // 与上一条显示的时间相差不超过3分钟时不再显示时间
                if(null != time){
                	long stamp=Util.dateToStamp(time);
                	// Compares against the last stamp that showed its time, not the previous row.
                	// With lastTimeStamp at 0 and stamps 1000, 1100, 1300, the first keeps its
                	// time. The second is blanked (100 is not over 180), and the third keeps its
                	// time (300 since 1000). The limit is 180 in whatever unit Util.dateToStamp
                	// returns.
                	if(Math.abs(stamp-lastTimeStamp)>3*60){
                		lastTimeStamp=stamp;
                	}else{
                		time="";
                	}
                }
                String msgtimekey =cursor.getString(cursor.getColumnIndex("msgtimekey"));
                String issend = cursor.getString(cursor.getColumnIndex("issend"));
                String voicetime = cursor.getString(cursor.getColumnIndex("voicetime"));
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                String itag = cursor.getString(cursor.getColumnIndex("tag"));
                String voiceclick = cursor.getString(cursor.getColumnIndex("voiceclick"));
                cp.setUid(tag);
                cp.setContent(content);
                cp.setIconurl(url);
                cp.setPicpath(picpath);
                cp.setVoice(voice);
                if(null != time){
                    cp.setTime(time);
                }else{
                	// A null time becomes an empty string here, while queryTable1 leaves the time
                	// unset.
                	cp.setTime("");
                }
                cp.setMsgtimekey(msgtimekey);
                cp.setIssend(issend);
                cp.setVoicetime(voicetime);
                cp.setTag(itag);
                cp.setVoiceclick(voiceclick);
                infos.add(cp);
            }
            cursor.close();
        }
        return infos;
    }
    
    public static List<MessageInfo> limitqueryTable1(Context context, Uri CONTENT_URI1, String uid, String touid, int num) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        ContentResolver resolver = context.getContentResolver();
        // Offset 0 and count num give the newest num rows. The reverse below turns them
        // oldest-first.
        Cursor cursor = resolver.query(CONTENT_URI1, null, "uid=? and touid=? order by _id desc limit ?,?",
                new String[]{uid, touid, "0", "" + num}, null);
        if(null != cursor){
            while (cursor.moveToNext()){
                MessageInfo cp = new MessageInfo();
                String tag= cursor.getString(cursor.getColumnIndex("tag"));
                String url =cursor.getString(cursor.getColumnIndex("url"));
                String picpath =cursor.getString(cursor.getColumnIndex("picpath"));
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String msgtimekey =cursor.getString(cursor.getColumnIndex("msgtimekey"));
                String issend = cursor.getString(cursor.getColumnIndex("issend"));
                String voicetime = cursor.getString(cursor.getColumnIndex("voicetime"));
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                String itag = cursor.getString(cursor.getColumnIndex("tag"));
                cp.setUid(tag);
                cp.setContent(content);
                cp.setIconurl(url);
                cp.setPicpath(picpath);
                cp.setVoice(voice);
                cp.setTime(time);
                cp.setMsgtimekey(msgtimekey);
                cp.setIssend(issend);
                cp.setVoicetime(voicetime);
                cp.setTag(itag);
                infos.add(cp);
            }
            Collections.reverse(infos);
            cursor.close();
        }
        return infos;
    }
    
    public static List<MessageInfo> queryTable2(Context context, Uri CONTENT_URI2, String uid,int num) {
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI2, null, "uid=? order by _id desc",
                new String[]{uid}, null);
        String title;
        if(null != cursor){
            while (cursor.moveToNext()){
                MessageInfo cp = new MessageInfo();
                String state = cursor.getString(cursor.getColumnIndex("state"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                String tid = cursor.getString(cursor.getColumnIndex("tid"));
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String url =cursor.getString(cursor.getColumnIndex("avatar"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String type =cursor.getString(cursor.getColumnIndex("type"));
                String ordersn =cursor.getString(cursor.getColumnIndex("ordersn"));
                String paysn =cursor.getString(cursor.getColumnIndex("paysn"));
                String cid =cursor.getString(cursor.getColumnIndex("cid"));
                String tarot =cursor.getString(cursor.getColumnIndex("tarot"));
                String consulttype =cursor.getString(cursor.getColumnIndex("consulttype"));
                String consulttime =cursor.getString(cursor.getColumnIndex("consulttime"));
                String consultprice =cursor.getString(cursor.getColumnIndex("consultprice"));
                if(null != title){
                    cp.setTitle(title);
                }
                cp.setState(state);
                cp.setTid(tid);
                cp.setContent(content);
                cp.setIconurl(url);
                cp.setTime(time);
                cp.setType(type);
                cp.setOrdersn(ordersn);
                cp.setPaysn(paysn);
                cp.setCid(cid);
                // The tarot column is carried in the username field.
                cp.setUsername(tarot);
                cp.setConsulttype(consulttype);
                cp.setConsulttime(consulttime);
                cp.setConsultprice(consultprice);
                infos.add(cp);
            }
            cursor.close();
        }
        return infos;
    }
    public static List<SystemInfo> getSystemInfo(Context context, Uri CONTENT_URI4, String uid,String noticetype,int num) {
        List<SystemInfo> sysinfos = new ArrayList<SystemInfo>();
        ContentResolver resolver = context.getContentResolver();
        // NOT LIKE with no wildcard in the argument drops rows whose noticetype equals it,
        // ignoring ASCII case. A % or _ in the argument acts as a wildcard.
        Cursor cursor = resolver.query(CONTENT_URI4, null, "uid=? and noticetype not like? order by _id desc",
                new String[]{uid, noticetype},null);
        String title;
        if(null != cursor){
            while (cursor.moveToNext()){
                SystemInfo s = new SystemInfo();
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String noticetypes =cursor.getString(cursor.getColumnIndex("noticetype"));
                String type =cursor.getString(cursor.getColumnIndex("type"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String h5url =cursor.getString(cursor.getColumnIndex("url"));
                s.setText(content);
                s.setTitle(title);
                s.setNoticetype(noticetypes);
                s.setType(type);
                s.setTime(time);
                s.setH5url(h5url);
                sysinfos.add(s);
            }
            Collections.reverse(infos);
            cursor.close();
        }
        return sysinfos;
    }

    public static List<SystemInfo> getAnswerInfo(Context context, Uri CONTENT_URI4, String uid,String noticetype,int num) {
        List<SystemInfo> answerInfo = new ArrayList<SystemInfo>();
        ContentResolver resolver = context.getContentResolver();
        // Plain = is case-sensitive, unlike the NOT LIKE in getSystemInfo, so the two lists do not
        // split the rows exactly when case differs.
        Cursor cursor = resolver.query(CONTENT_URI4, null, "uid=? and noticetype =? order by _id desc",
                new String[]{uid, noticetype},null);
        String title;
        if(null != cursor){
            while (cursor.moveToNext()){
                SystemInfo s = new SystemInfo();
                String content =cursor.getString(cursor.getColumnIndex("content"));
                String noticetypes =cursor.getString(cursor.getColumnIndex("noticetype"));
                String type =cursor.getString(cursor.getColumnIndex("type"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String h5url =cursor.getString(cursor.getColumnIndex("url"));
                s.setText(content);
                s.setTitle(title);
                s.setNoticetype(noticetypes);
                s.setType(type);
                s.setTime(time);
                s.setH5url(h5url);
                answerInfo.add(s);
            }
            Collections.reverse(infos);
            cursor.close();
        }
        return answerInfo;
    }
    /**
     * 根据tag查询 图片url和名字
     * @param context
     * @param CONTENT_URI3
     * @param tag
     * @return
     */
    public static List<MessageInfo> queryTable3(Context context,Uri CONTENT_URI3,String tag) {
        ContentResolver resolver1 = context.getContentResolver();
        Cursor cursor = resolver1.query(CONTENT_URI3, null, "tag=?",
                new String[]{tag}, null);
        List<MessageInfo> infos = new ArrayList<MessageInfo>();
        if(null != cursor){
            while(cursor.moveToNext()){
                MessageInfo b = new MessageInfo();
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                try {
                	// removeble is added only by onUpgrade. When the column is absent,
                	// getColumnIndex gives -1 and the read fails, so the row falls back to
                	// "false".
                	String removeble = cursor.getString(cursor.getColumnIndex("removeble"));
                	b.setRemoveble(removeble);
				} catch (Exception e) {
					b.setRemoveble("false");
				}
                b.setUid(uid);
                b.setType(type);
				b.setUsername(name);
                b.setIconurl(avatar);
                infos.add(b);
            }
            cursor.close();
        }
        // Runs even when the query returned no cursor, leaving the list empty.
        Collections.reverse(infos);
        return infos;
    }

    /**
     * 查询未读消息条数
     * @param context
     * @param CONTENT_URI5
     * @param clicuid
     * @return
     */
    public static int queryNoreadNum(Context context,Uri CONTENT_URI5,String uid,String clicuid) {
        ContentResolver resolver1 = context.getContentResolver();
        Cursor cursor = resolver1.query(CONTENT_URI5, null, "uid=? and tag=?",
                new String[]{uid,clicuid}, null);
        int num = 0;
        if(null != cursor){
            // Each matching row counts as one unread message. No query result gives 0.
            num = cursor.getCount();
            cursor.close();
        }
        return num;
    }

    /**
     * Not used by queryTypeInTb3, which keeps its result in a local. When no row matches, null
     * is returned. When several rows match, the last one
     * wins.
     */
    private static String type;
    /**
     * 根据uid和tag查询type
     */
    public static String queryTypeInTb3(Context context,Uri CONTENT_URI3,String uid,String tag) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI3, null, "uid=? and tag=?",
                new String[]{uid,tag}, null);
        String type = null;
        if(null !=cursor){
            while(cursor.moveToNext()){
               type = cursor.getString(cursor.getColumnIndex("type"));
            }
            cursor.close();
        }
        return type;
    }

    /**
     * 插入数据
     * @param context
     * @param url
     * @param values
     */
    public static void insert(Context context, Uri url, ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(url, values);
    }
    /**
     * 根据uid修改数据
     * @param context
     * @param url
     * @param values
     */
    public static void update(Context context, Uri url, ContentValues values,String tag) {
        ContentResolver resolver1 = context.getContentResolver();
        // The tag argument is matched against the uid column.
        resolver1.update(url, values, "uid=?", new String[]{tag});
    }

    /**
     * 根据时间修改数据
     * @param context
     * @param url
     * @param values
     */
    public static void updateByTime(Context context, Uri url, ContentValues values,String time) {
        ContentResolver resolver1 = context.getContentResolver();
        resolver1.update(url, values, "time=?", new String[]{time});
    }
    /**
     * 根据msgtimekey修改数据
     * @param context
     * @param url
     * @param values
     */
    public static void updateVoiceClick(Context context, Uri url, ContentValues values,String msgtimekey) {
        ContentResolver resolver1 = context.getContentResolver();
        resolver1.update(url, values, "msgtimekey=?", new String[]{msgtimekey});
    }

    /**
     * 根据msgtimekey修改数据
     * @param context
     * @param url
     * @param values
     */
    public static void updateMsgtimekey(Context context, Uri url, ContentValues values,String time) {
        ContentResolver resolver1 = context.getContentResolver();
        // Matches on msgtimekey even though the argument is named time.
        resolver1.update(url, values, "msgtimekey=?", new String[]{time});
    }

    /**
     * 修改数据的发送状态
     * @param context
     * @param url
     * @param values
     */
    public static void updateIssend(Context context, Uri url, ContentValues values) {
        ContentResolver resolver1 = context.getContentResolver();
        // Changes every row still marked "sending", whatever its uid or touid.
        resolver1.update(url, values, "issend=?", new String[]{"sending"});
    }

    public static int hasNoreadMsg(Context context,String tag) {
        ContentResolver resolver = context.getContentResolver();
        // Always reads ChatContentProvider.CONTENT_URI4 and counts rows with this tag across all
        // uids. The result equals the cursor's row count.
        Cursor cursor = resolver.query(ChatContentProvider.CONTENT_URI4, null, "tag=?",
                new String[]{tag}, null);
        int num = 0;
        if(null != cursor){
            while(cursor.moveToNext()){
                num ++;
            }
            cursor.close();
        }
        return num;
}
    /**
     * 根据时间删除数据
     * @param context
     * @param url
     * @param time
     */
    public static void delete(Context context, Uri url,String time) {
        ContentResolver resolver1 = context.getContentResolver();
        // Removes every row whose time string equals this one, not just a single message.
        resolver1.delete(url,"time=?",new String[]{time});
    }
    /**
     * 根据uid和touid删除数据
     * @param context
     * @param url
     */
    public static void deleteTable1(Context context, Uri url,String uid,String touid) {
        ContentResolver resolver1 = context.getContentResolver();
        // Clears the whole conversation between uid and touid.
        resolver1.delete(url,"uid=? and touid=?",new String[] {uid,touid});
    }

    public static void deleteTable3(Context context, Uri url,String uid) {
        ContentResolver resolver1 = context.getContentResolver();
        resolver1.delete(url,"uid=?",new String[] {uid});
    }
}
