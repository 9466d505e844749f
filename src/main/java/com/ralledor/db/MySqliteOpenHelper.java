package com.ralledor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralledor.utils.L;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
	
    /**
     * Name of the database file opened through Context; every table below lives in it.
     */
    private static final String DB_NAME = "DB";//数据库名称
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    private static final int VERSION_CODE = 2;//数据库版本号用来升级

	private static MySqliteOpenHelper helper;
	/**
	 * One helper per process. Only the Context from the first call is kept, and later ones are
	 * ignored. It is synchronized so two threads cannot build two helpers.
	 */
	public static synchronized MySqliteOpenHelper getInstance(Context context) {
		if (helper == null) {
			helper = new MySqliteOpenHelper(context);
		}
		return helper;
	}
    private MySqliteOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION_CODE);
    }

    private MySqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns carry char or varchar lengths, but SQLite does not enforce them, so longer
        // strings are stored in full.
        String sql = "create table pritable("
                + "_id integer primary key autoincrement,"//id
                + "uid char(10),"//用户
                + "touid char(10),"
                + "tag char(10),"
                + "issend char(10)," //是否发送
                + "url varchar(20),"
                + "picpath char(20),"
                + "content char(20), "
                + "time char(20),"//时间戳
                + "msgtimekey char(20),"//保存一条数据唯一 msgId
                + "voicetime char(10),"//音频时间
                + "voice char(20)" //音频文件路径
                + ")";
        String sql1 = "create table systable("
                + "_id integer primary key autoincrement,"//id
                + "uid char(10),"
                + "content varchar(20),"
                + "cid char(10),"
                + "time char(10),"//时间戳
                + "type char(10),"
                + "avatar char(10),"
                + "ordersn char(10)," //订单号码
                + "tarot char(10)," //塔罗牌号码
                + "consulttype char(10)," //咨询类型
                + "consulttime char(10)," //咨询时间
                + "consultprice char(10)" //咨询价格
                + ")";
        String sql2 = "create table buildtable("
                + "_id integer primary key autoincrement,"//id
                + "uid char(10),"
                + "tag char(10),"
                +"type char(10),"
                +"name varchar(20),"
                + "avatar varchar(20)"
                + ")";
        String sql3 = "create table unreadtable("
                + "_id integer primary key autoincrement,"//id
                + "uid char(10),"
                + "tag char(10)"
                + ")";
        String sql4 = "create table system("
                + "_id integer primary key autoincrement,"//id
                + "uid char(10),"
                + "noticetype char(10),"
                + "type char(10),"
                + "content varchar(10),"
                + "title varchar(20),"
                + "time char(10)"
                + ")";
        db.execSQL(sql);
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
        onUpgrade(db, 0, VERSION_CODE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each column is added only when absent, so running this from any older version, or more
        // than once, adds nothing twice. oldVersion and newVersion are not consulted.
        if (!isFieldExist(db, "systable", "paysn")) {
            String sql = "ALTER TABLE systable ADD paysn char(10)";
            db.execSQL(sql);
        }
        if (!isFieldExist(db, "systable", "tid")) {
            String sql = "ALTER TABLE systable ADD tid char(10)";
            db.execSQL(sql);
        } 
        if (!isFieldExist(db, "pritable", "voiceclick")) {
            String sql = "ALTER TABLE pritable ADD voiceclick char(10)";
            db.execSQL(sql);
        }
        if (!isFieldExist(db, "buildtable", "removeble")) {
            String sql = "ALTER TABLE buildtable ADD removeble char(10)";
            db.execSQL(sql);
        }
        if (!isFieldExist(db, "system", "url")) {
            String sql = "ALTER TABLE system ADD url varchar(10)";
            db.execSQL(sql);
        }
        if (!isFieldExist(db, "systable", "title")) {
            String sql = "ALTER TABLE systable ADD title varchar(10)";
            db.execSQL(sql);
        }
        if (!isFieldExist(db, "systable", "state")) {
            String sql = "ALTER TABLE systable ADD state char(10)";
            db.execSQL(sql);
        }

        L.e("数据库升级了");
    }

    @Override
    public synchronized void close() {
        super.close();
    }
    //判断表中 是否有某个字段
    private boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        // Reads the CREATE statement that SQLite keeps in sqlite_master for this table.
        String sql = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", tableName);
        String tableSql = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read, since sqlite_master holds at most one table of a
                    // given name.
                    tableSql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A column counts as present when its name appears anywhere in the stored CREATE TABLE
        // text, so a longer name containing it also matches. A missing table gives false.
        return (tableSql != null && tableSql.contains(fieldName)) ? true : false;
    }

}
