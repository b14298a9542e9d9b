/*
 * Lazy singleton holding a lookup from table_access_number column names to field-name strings; the
 * map is filled once in the constructor and only read afterwards.
 */
package com.cc.meeting.db;

import java.util.HashMap;

public class ReflexField {
	private HashMap<String, String> mAccessNumberMap;

	private static ReflexField instance;

	/**
	 * Double-checked locking: the outer null test skips the lock after creation, and the inner
	 * test stops two threads both constructing.
	 */
	public static ReflexField getInstance() {
		if (instance == null) {
			synchronized (ReflexField.class) {
				if (instance == null) {
					instance = new ReflexField();
				}
			}
		}
		return instance;
	}

	private ReflexField() {
		init();
	}

	private void init() {
		mAccessNumberMap = new HashMap<String, String>();
		initField();
	}

	private void initField() {
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.TABLE_ID, "id");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.UPDATETIME, "updateTime");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.COUNTRYEN, "countryEn");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.STATUS, "status");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.COUNTRYZH, "countryZh");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.PYHEADER, "pyheader");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.NUMBER, "number");
		mAccessNumberMap.put(DBTableColumns.TableAccessNumber.TYPE, "type");
	}

	/**
	 * Returns the mapped name only for table_access_number and a known column, e.g.
	 * ("table_access_number", "countryEn") gives "countryEn"; any other table or column gives
	 * null, and a null tableName throws NullPointerException.
	 */
	public String getField(String tableName, String field) {
		if(tableName.equals(DBTableColumns.TableAccessNumber.TABLE_NAME)) {
			if(mAccessNumberMap.containsKey(field)) {
				return mAccessNumberMap.get(field);
			}
		}
		return null;
	}
}
