/*
 * Reads cities and provinces from the bundled SQLite database. Each query opens the database
 * through CityDatabase, runs one statement, closes the cursor and the database, and returns, so no
 * connection outlives a call.
 */
package com.cyvizo.runstar.util.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class CityRepository {

	private static final String TAG = CityRepository.class.getName();

	private Context context;

	private CityDatabase cityDatabase;
	
	private SQLiteDatabase db;

	public CityRepository(Context context) {
		this.context = context;
		this.cityDatabase = new CityDatabase(context);
	}

	public String getCityId(final String cname) {
		
		cityDatabase.open();
		db=cityDatabase.getDatabase();
		
		String cityid = null;
		Cursor cur = null;
		try {
			// Exact name match, passed as a bound parameter; only the first matching row is used.
			String sql = "SELECT * FROM city where name=?";

			cur = db.rawQuery(sql, new String[] { cname });

			if (cur != null && cur.moveToFirst()) {
				// The integer id is turned into a string, e.g. 101 becomes "101"; null is returned
				// when no row matches or the query fails.
				cityid = cur.getInt(cur.getColumnIndex("id")) + "";
			}

		} catch (Exception e) {
			Log.i("getCity", e.toString());
		} finally {
			if (cur != null)
				cur.close();
		}
		
		cityDatabase.close();
		db.close();
		
		return cityid;

	}

	
	public ArrayList<Area> getProvinces() {
		cityDatabase.open();
		db=cityDatabase.getDatabase();
		
		ArrayList<Area> nals = new ArrayList<Area>();
		Cursor cur = null;
		try {
			// Any exception is logged and ends the loop, so callers may get an empty or partial
			// list rather than an error.
			cur = db.rawQuery("select * from province", null);
			while (cur.moveToNext()) {
				String pcode = cur.getString(cur
						.getColumnIndex("code"));
				String id = cur.getString(cur
						.getColumnIndex("id"));

				String name = cur.getString(cur.getColumnIndex("name"));
				
				Area na = new Area();
				na.setName(name);
				na.setId(id);
				// The province code is stored as the Area code; pcode and parent stay unset.
				na.setCode(pcode);

				nals.add(na);
			}
			
		} catch (Exception e) {
			Log.i("getProvince", e.toString());
		} finally {
			if (cur != null)
				cur.close();
		}
		
		if (this.cityDatabase != null)
			this.cityDatabase.close();
		
		if (this.db != null)
			this.db.close();

		return nals;
	}
}
