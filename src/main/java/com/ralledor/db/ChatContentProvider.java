/*
 * Exposes the app's local chat database through a content provider, mapping six path pairs under
 * one authority onto six SQLite tables: private to pritable, order to systable, build to
 * buildtable, noread to unreadtable, system to system and type to type. onCreate opens a writable
 * database once and adds any missing columns, and every later call reuses that shared handle. A
 * path without an id addresses a whole table using the caller's selection, while the /# form
 * addresses one row by _id for queries. Writes notify observers registered on the request URI.
 */
package com.ralledor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.ralledor.utils.L;

public class ChatContentProvider extends ContentProvider {
	/**
	 * Match codes come in pairs: the odd code marks a table path and the following even code marks
	 * the same path with a numeric id segment. getType, query, insert, delete and update all
	 * dispatch on these values.
	 */
	private static final int ALARMS = 1;

	private static final int ALARMS_ID = 2;

	private static final int ONEURI = 3;

	private static final int URIS = 4;

	private static final int NOREAD_MSG = 5;

	private static final int NOREAD_MSGS = 6;

	private static final int ZXTOOL = 7;

	private static final int ZXTOOLS = 8;

	private static final int SYSTEM = 9;
	private static final int SYSTEMS = 10;

	private static final int TYPE = 11;
	private static final int TYPES = 12;
	// 控制用户Uri访问
	private static final UriMatcher sURLMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {

		// Registers each table path and its /# id form. The # wildcard matches only digits, so a
		// non-numeric id segment yields NO_MATCH and every handler treats that URI as unknown.
		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "private", ALARMS);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "private/#",
				ALARMS_ID);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "order", ONEURI);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "order/#", URIS);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "build",
				NOREAD_MSG);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "build/#",
				NOREAD_MSGS);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "noread",
				ZXTOOL);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "noread/#",
				ZXTOOLS);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "system",
				SYSTEM);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "system/#",
				SYSTEMS);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "type", TYPE);

		sURLMatcher.addURI("com.ralledor.db.chatcontentprovider", "type/#", TYPES);

	}

	/**
	 * Public base URIs for the table paths, in the order private, order, build, noread, system,
	 * type. Appending a row id with ContentUris gives the item form.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/private");

	public static final Uri CONTENT_URI2 = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/order");

	public static final Uri CONTENT_URI3 = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/build");

	public static final Uri CONTENT_URI4 = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/noread");

	public static final Uri CONTENT_URI5 = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/system");

	public static final Uri CONTENT_URI6 = Uri
			.parse("content://com.ralledor.db.chatcontentprovider/type");

	/**
	 * Both fields are set once in onCreate and reused by every operation, so they are only valid
	 * after onCreate has run.
	 */
	private SQLiteOpenHelper oh;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The schema changes below run on every provider creation, not only on upgrade. Each ALTER
		// is guarded by isFieldExist, so a column it reports as present is not added again.
		oh = MySqliteOpenHelper.getInstance(getContext());
		db = oh.getWritableDatabase();

		// Logs the presence of three of the checked columns before any ALTER runs, so the log
		// shows the schema as it was on opening.
		L.e("provider-------"
				+ isFieldExist(db, "systable", "paysn") + "  "
				+ isFieldExist(db, "systable", "tid") + " "
				+ isFieldExist(db, "pritable", "voiceclick"));

		if (!isFieldExist(db, "systable", "paysn")) {
			db.execSQL("ALTER TABLE systable" + " ADD paysn char(10)");
		}
		if (!isFieldExist(db, "systable", "tid")) {
			db.execSQL("ALTER TABLE systable" + " ADD tid char(10)");
		}
		if (!isFieldExist(db, "pritable", "voiceclick")) {
			db.execSQL("ALTER TABLE pritable" + " ADD voiceclick char(10)");
		}
		if (!isFieldExist(db, "buildtable", "removeble")) {
			db.execSQL("ALTER TABLE buildtable" + " ADD removeble char(10)");
		}
		if (!isFieldExist(db, "system", "url")) {
			db.execSQL("ALTER TABLE system" + " ADD url varchar(10)");
		}
		if (!isFieldExist(db, "systable", "title")) {
			db.execSQL("ALTER TABLE systable" + " ADD title varchar(10)");
		}
		if (!isFieldExist(db, "systable", "state")) {
			db.execSQL("ALTER TABLE systable" + " ADD state char(10)");
		}

		return false;
	}

	@Nullable
	@Override
	public String getType(Uri uri) {
		// Uses non-short-circuit | so match runs for every operand, but the outcome is the same as
		// with ||. Table paths report the dir MIME type, id paths report the item type, and any
		// other URI gets null.
		if (sURLMatcher.match(uri) == ALARMS | sURLMatcher.match(uri) == ONEURI
				| sURLMatcher.match(uri) == NOREAD_MSG
				| sURLMatcher.match(uri) == ZXTOOL
				| sURLMatcher.match(uri) == SYSTEM
				| sURLMatcher.match(uri) == TYPE)
			return "vnd.android.cursor.dir";
		else if (sURLMatcher.match(uri) == ALARMS_ID
				| sURLMatcher.match(uri) == URIS
				| sURLMatcher.match(uri) == NOREAD_MSGS
				| sURLMatcher.match(uri) == ZXTOOLS
				| sURLMatcher.match(uri) == SYSTEMS
				| sURLMatcher.match(uri) == TYPES)
			return "vnd.android.cursor.item";
		else
			return null;
	}

	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Stays null when the URI matches none of the codes, so an unknown path returns a null
		// cursor rather than throwing.
		Cursor r = null;
		// Each code is tested in its own if, but a URI yields a single match code, so at most one
		// block runs. Table-path blocks pass the caller's selection, selectionArgs and sortOrder
		// through unchanged.
		if (sURLMatcher.match(uri) == ALARMS) {
			db.beginTransaction();
			try {
				r = db.query("pritable", projection, selection,
						selectionArgs, null, null, sortOrder);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}

		}

		if (sURLMatcher.match(uri) == ALARMS_ID) {
			db.beginTransaction();
			try {
				// Id paths ignore the caller's selection and selectionArgs and filter on _id
				// alone. For a URI ending in private/42, parseId gives 42 and the query runs with
				// _id = '42'.
				long alarmId = ContentUris.parseId(uri);
				r = db.query("pritable", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}

		}
		if (sURLMatcher.match(uri) == ONEURI) {
			db.beginTransaction();
			try {
				r = db.query("systable", projection, selection,
						selectionArgs, null, null, sortOrder);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		if (sURLMatcher.match(uri) == URIS) {
			db.beginTransaction();
			try {
				long alarmId = ContentUris.parseId(uri);
				r = db.query("systable", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}
		if (sURLMatcher.match(uri) == NOREAD_MSG) {
			db.beginTransaction();
			try {
				r = db.query("buildtable", projection, selection,
						selectionArgs, null, null, sortOrder);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}
		if (sURLMatcher.match(uri) == NOREAD_MSGS) {
			db.beginTransaction();
			try {
				long alarmId = ContentUris.parseId(uri);
				r = db.query("buildtable", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}
		if (sURLMatcher.match(uri) == ZXTOOL) {
			db.beginTransaction();
			try {
				r = db.query("unreadtable", projection, selection,
						selectionArgs, null, null, sortOrder);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		if (sURLMatcher.match(uri) == ZXTOOLS) {
			db.beginTransaction();
			try {
				long alarmId = ContentUris.parseId(uri);
				r = db.query("unreadtable", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}
		if (sURLMatcher.match(uri) == SYSTEM) {
			db.beginTransaction();
			try {
				r = db.query("system", projection, selection,
						selectionArgs, null, null, sortOrder);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		if (sURLMatcher.match(uri) == SYSTEMS) {
			db.beginTransaction();
			try {
				long alarmId = ContentUris.parseId(uri);
				r = db.query("system", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		if (sURLMatcher.match(uri) == TYPE) {
			db.beginTransaction();
			try {
				r = db.query("type", projection, selection,
						selectionArgs, null, null, sortOrder);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		if (sURLMatcher.match(uri) == TYPES) {
			db.beginTransaction();
			try {
				long alarmId = ContentUris.parseId(uri);
				r = db.query("type", projection, "_id = ?",
						new String[] { alarmId + "" }, null, null, sortOrder);
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();

			}
		}

		return r;
	}

	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The id and non-id forms of a path both insert into the same table. Any id in the URI is
		// ignored, and the new row id returned by insert is discarded.
		if (sURLMatcher.match(uri) == ALARMS | sURLMatcher.match(uri) == ALARMS_ID) {
			db.beginTransaction();
			try {

				db.insert("pritable", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}

		} else if (sURLMatcher.match(uri) == ONEURI
				| sURLMatcher.match(uri) == URIS) {
			db.beginTransaction();
			try {
				db.insert("systable", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		} else if (sURLMatcher.match(uri) == NOREAD_MSG
				| sURLMatcher.match(uri) == NOREAD_MSGS) {
			db.beginTransaction();
			try {
				db.insert("buildtable", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		} else if (sURLMatcher.match(uri) == ZXTOOL
				| sURLMatcher.match(uri) == ZXTOOLS) {
			db.beginTransaction();
			try {
				db.insert("unreadtable", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		} else if (sURLMatcher.match(uri) == SYSTEM
				| sURLMatcher.match(uri) == SYSTEMS) {
			db.beginTransaction();
			try {
				db.insert("system", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		} else if (sURLMatcher.match(uri) == TYPE
				| sURLMatcher.match(uri) == TYPES) {
			db.beginTransaction();
			try {
				db.insert("type", null, values);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw e;
			} finally {
				db.endTransaction();
			}
		}

		// Notification fires on every call, including URIs that matched nothing. The method
		// returns the request URI itself rather than one carrying the new row id.
		getContext().getContentResolver().notifyChange(uri, null);

		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delNum = 0;
		// Only the table paths are handled. An id path falls through every branch, deletes nothing
		// and returns 0, yet observers are still notified.
		if (sURLMatcher.match(uri) == ALARMS)
			delNum = db.delete("pritable", selection, selectionArgs);
		else if (sURLMatcher.match(uri) == ONEURI)
			delNum = db.delete("systable", selection, selectionArgs);
		else if (sURLMatcher.match(uri) == NOREAD_MSG)
			delNum = db.delete("buildtable", selection, selectionArgs);
		else if (sURLMatcher.match(uri) == ZXTOOL)
			delNum = db.delete("unreadtable", selection, selectionArgs);
		else if (sURLMatcher.match(uri) == SYSTEM)
			delNum = db.delete("system", selection, selectionArgs);
		else if (sURLMatcher.match(uri) == TYPE)
			delNum = db.delete("type", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return delNum;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateNum = 0;
		// As in delete, only table paths update rows. The returned count is what
		// SQLiteDatabase.update reports, and it is 0 for id paths or unknown URIs.
		if (sURLMatcher.match(uri) == ALARMS)
			updateNum = db.update("pritable", values, selection,
					selectionArgs);
		else if (sURLMatcher.match(uri) == ONEURI) {
			L.e("更新操作－－－－－－－－");
			updateNum = db.update("systable", values, selection,
					selectionArgs);
		} else if (sURLMatcher.match(uri) == NOREAD_MSG)
			updateNum = db.update("buildtable", values, selection,
					selectionArgs);
		else if (sURLMatcher.match(uri) == ZXTOOL)
			updateNum = db.update("unreadtable", values, selection,
					selectionArgs);
		else if (sURLMatcher.match(uri) == SYSTEM)
			updateNum = db.update("system", values, selection,
					selectionArgs);
		else if (sURLMatcher.match(uri) == TYPE)
			updateNum = db.update("type", values, selection,
					selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);
		return updateNum;
	}

	/**
	 * Decides whether a column exists by reading the table's CREATE statement from sqlite_master
	 * and checking whether its text contains fieldName.
	 */
	private boolean isFieldExist(SQLiteDatabase db, String tableName,
			String fieldName) {
		boolean isExist = false;
		// The table name is formatted straight into the SQL text, so it must be a plain identifier
		// without quotes. Every caller in this class passes a fixed name.
		String sql = String.format(
				"select sql from sqlite_master where type = 'table' and name = '%s'",
				tableName);
		Cursor cursor = db.rawQuery(sql, null);

		String tableSql = null;
		if(cursor != null){
			try {
				// sqlite_master holds at most one table row per name, so only the first row is
				// read. A missing table leaves tableSql null.
				if (cursor.moveToFirst()) {
					tableSql = cursor.getString(cursor.getColumnIndex("sql"));
				}
			} catch (Throwable e) {
				if (cursor != null) {
					cursor.close();
				}
				throw e;
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// The test is a substring match on the whole CREATE text, so fieldName counts as present
		// if it appears anywhere in it, including inside a longer identifier. A null statement
		// gives false.
		isExist = tableSql != null && tableSql.contains(fieldName);

		return isExist;
	}
}
