/*
 * Stores guide view logs in a local SQLite database through one shared helper per application
 * context. getInstance builds the helper from the application context and builds a new one when
 * that context differs. onCreate makes two tables on the first open, and each add method maps its
 * entity's public fields to columns and inserts one row. The writable database is fetched on each
 * insert call.
 */
package com.valvinex.wasai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvinex.wasai.Entity.ShoppingGuideArticlesEntity;
import com.valvinex.wasai.Entity.UserActionOfGuide;

/** The view logs (guide pages opened and left, items opened from a guide) in SQLite. */
public class WasaiContentProviderUtils extends SQLiteOpenHelper {
	/**
	 * Private and only assigned inside the synchronized getInstance, so concurrent first calls
	 * cannot build two helpers.
	 */
	private static WasaiContentProviderUtils instance;
	private final Context context;

	private WasaiContentProviderUtils(Context context) {
		// The file name is wasai.db, the schema version is 1, and the default cursor factory is
		// used.
		super(context, "wasai.db", null, 1);
		this.context = context;
	}

	public static synchronized WasaiContentProviderUtils getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new WasaiContentProviderUtils(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// timestamp is INTEGER here but TEXT in the second table, matching the long field of
		// UserActionOfGuide and the String field of ShoppingGuideArticlesEntity.
		db.execSQL("CREATE TABLE user_action_of_guide (session_id TEXT, target TEXT, target_id TEXT,"
				+ " operation TEXT, timestamp INTEGER)");
		db.execSQL("CREATE TABLE shopping_guide_articles (session_id TEXT, guide_id TEXT, item_id TEXT,"
				+ " timestamp TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addUserAtionMessage(UserActionOfGuide action) {
		ContentValues values = new ContentValues();
		values.put("session_id", action.session_id);
		values.put("target", action.target);
		values.put("target_id", action.target_id);
		values.put("operation", action.operation);
		values.put("timestamp", action.timestamp);
		getWritableDatabase().insert("user_action_of_guide", null, values);
	}

	public void addUserAtionOfShoppingGuideArticlesData(ShoppingGuideArticlesEntity entity) {
		ContentValues values = new ContentValues();
		values.put("session_id", entity.session_id);
		values.put("guide_id", entity.guide_id);
		values.put("item_id", entity.item_id);
		values.put("timestamp", entity.timestamp);
		getWritableDatabase().insert("shopping_guide_articles", null, values);
	}
}
