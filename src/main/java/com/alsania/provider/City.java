/*
 * Static lookups over the bundled province, city and zone tables, each opening the readable proxy
 * from the CityDatabaseHelper singleton. List queries return an empty list when nothing matches,
 * and null only when the database cannot be opened. Single-row queries return a placeholder of
 * empty strings and zeros when no row matches, and the last matching row when several do. Every
 * row object is built from column positions, so the tables' column order must stay as read here.
 */
package com.alsania.provider;

import android.database.Cursor;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.utils.RecycleUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class City {

	private static final String TBL_PROVINCE = "T_Province";

	private static final String PRO_NAME = "ProName";
	private static final String PRO_SORT = "ProSort";
	private static final String PRO_REMARK = "ProRemark";


	/**
	 * Rows come back ordered by ProSort ascending. Columns 0, 1 and 2 map to name, sort and remark
	 * in ProvinceInfo.
	 */
	public static List<ProvinceInfo> queryProvince() {
		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance().getReadableDatabaseProxy();
		if (db == null)
			return null;
		List<ProvinceInfo> provinceInfos = new ArrayList<ProvinceInfo>();

		Cursor mCursor = db.query(TBL_PROVINCE, new String[] { PRO_NAME,
				PRO_SORT, PRO_REMARK }, null, null, null, null, PRO_SORT
				+ " asc");
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				provinceInfos.add(new ProvinceInfo(mCursor.getString(0), mCursor
						.getInt(1), mCursor.getString(2)));
			}
			mCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(mCursor);

		Utils.showLog("********************provinceInfos.size()==**"
				+ provinceInfos.size());
		return provinceInfos;
	}

	public static ProvinceInfo queryOnePro(int Id) {

		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance()
				.getReadableDatabaseProxy();
		if (db == null)
			return null;
		// Returned unchanged when no row has this ProSort. For example, an id with no matching row
		// yields a ProvinceInfo of "", 0 and "".
		ProvinceInfo onepProvinceInfo = new ProvinceInfo("", 0, "");
		// Selects every column, so the first three table columns are read as name, sort and
		// remark. The id is matched against ProSort, not a separate key column.
		Cursor oneCursor = db
				.rawQuery("select * from " + TBL_PROVINCE + " where "
						+ PRO_SORT + " = " + Id, null);
		if (oneCursor != null) {
			while (oneCursor.moveToNext()) {
				onepProvinceInfo = new ProvinceInfo(
						oneCursor.getString(0), oneCursor.getInt(1),
						oneCursor.getString(2));
			}
			oneCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(oneCursor);
		return onepProvinceInfo;
	}

	/**
	 * Lists the cities whose ProID equals cid, reading columns 0 to 2 as string, int and int into
	 * CityInfo.
	 */
	public static List<CityInfo> queryCity(int cid) {
		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance()
				.getReadableDatabaseProxy();
		if (db == null)
			return null;
		String queryCSql = "select * from T_City where ProID = " + cid;
		List<CityInfo> cityInfos = new ArrayList<CityInfo>();
		Cursor mCursor = db.rawQuery(queryCSql, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				cityInfos.add(new CityInfo(mCursor.getString(0), mCursor
						.getInt(1), mCursor.getInt(2)));
			}
			mCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(mCursor);
		Utils.showLog("********************cityInfos.size()==**"
				+ cityInfos.size());
		return cityInfos;
	}

	public static CityInfo queryOneCity(int id) {
		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance().getReadableDatabaseProxy();
		if (db == null)
			return null;
		// Matches on CitySort. If several rows share that value, the loop keeps overwriting
		// cityInfo and the last row wins.
		String queryCSql = "select * from T_City where CitySort = " + id;
		CityInfo cityInfo = new CityInfo("", 0, 0);
		Cursor mCursor = db.rawQuery(queryCSql, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				cityInfo = new CityInfo(mCursor.getString(0), mCursor.getInt(1), mCursor.getInt(2));
			}
			mCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(mCursor);
		return cityInfo;
	}

	/**
	 * Zones of one city by CityID. ZoneInfo reads int, string and int from the first three
	 * columns, which is a different order from CityInfo.
	 */
	public static List<ZoneInfo> queryZone(int zid) {
		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance()
				.getReadableDatabaseProxy();
		if (db == null)
			return null;
		String queryZSql = "select * from T_Zone where CityID = " + zid;
		List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
		Cursor mCursor = db.rawQuery(queryZSql, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				zoneInfos.add(new ZoneInfo(mCursor.getInt(0), mCursor
						.getString(1), mCursor.getInt(2)));
			}
			mCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(mCursor);
		Utils.showLog("********************zoneInfos.size()==**"
				+ zoneInfos.size());
		return zoneInfos;
	}

	public static ZoneInfo queryOneZone(int id) {
		SQLiteDatabaseProxy db = CityDatabaseHelper.getInstance()
				.getReadableDatabaseProxy();
		if (db == null)
			return null;
		String queryZSql = "select * from T_Zone where ZoneID = " + id;
		// Placeholder of 0, "" and 0, returned when no zone has this ZoneID.
		ZoneInfo zoneInfo = new ZoneInfo(0, "", 0);
		Cursor mCursor = db.rawQuery(queryZSql, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				zoneInfo = new ZoneInfo(mCursor.getInt(0), mCursor
						.getString(1), mCursor.getInt(2));
			}
			mCursor.moveToFirst();
		}
		RecycleUtil.closeCursor(mCursor);
		return zoneInfo;
	}

}
