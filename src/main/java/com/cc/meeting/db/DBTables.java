/*
 * Builds one CREATE TABLE statement per table by concatenating the names from DBTableColumns, so
 * the SQL and the column constants stay in step. NetMeetingSqliteHelper runs these strings: the
 * first five in createTable, and the cache password, access number and time stamp statements in
 * createSecondTables. Every statement uses IF NOT EXISTS, so running it against a database that
 * already has the table does nothing rather than failing, which is what lets the helper call
 * createSecondTables both on create and on upgrade. Each table starts with an "_id" INTEGER
 * PRIMARY KEY AUTOINCREMENT.
 */
package com.cc.meeting.db;

import com.cc.meeting.db.DBTableColumns.TABLELOCALCONTACT;
import com.cc.meeting.db.DBTableColumns.TableAccessNumber;
import com.cc.meeting.db.DBTableColumns.TableCachePassword;
import com.cc.meeting.db.DBTableColumns.TableSelfContact;
import com.cc.meeting.db.DBTableColumns.TableSelfTemp;
import com.cc.meeting.db.DBTableColumns.TableSelfUser;
import com.cc.meeting.db.DBTableColumns.TableTimeStamp;
import com.cc.meeting.db.DBTableColumns.TableTopContact;

/**
 * Interface fields are implicitly public static final, and each string is a compile-time constant
 * built only from other constants.
 */
public interface DBTables {
    /**
     * Yields "CREATE TABLE IF NOT EXISTS self_contact(_id INTEGER PRIMARY KEY
     * AUTOINCREMENT,gpriority TEXT,...,all_py TEXT);", a single statement that execSQL accepts
     * with its trailing semicolon.
     */
    String CREATE_TABLE_SELF_CONTACT = "CREATE TABLE IF NOT EXISTS " + TableSelfContact.TABLE_NAME + "(" + TableSelfContact.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableSelfContact.GPRIORITY + " TEXT," + TableSelfContact.DEF + " TEXT," + TableSelfContact.CONTACTCOUNT + " TEXT," + TableSelfContact.GNAME + " TEXT," + TableSelfContact.GROUPID + " TEXT," + TableSelfContact.HEAD_PY + " TEXT," + TableSelfContact.SIMPLE_PY + " TEXT," + TableSelfContact.ALL_PY + " TEXT" + ");";

    /**
     * Lists the self_contact_user columns in an order of its own (phonenum2 and phonenum3 come
     * before phonenum1, and groupids before phonenum4), so a cursor over SELECT * must be read by
     * column name.
     */
    String CREATE_TABLE_SELF_CONTACT_USER = "CREATE TABLE IF NOT EXISTS " + TableSelfUser.TABLE_NAME + "(" + TableSelfUser.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableSelfUser.POSITION + " TEXT," + TableSelfUser.DEPARTMENT + " TEXT," + TableSelfUser.CONTACTADDR + " TEXT," + TableSelfUser.USERLOGINID + " TEXT," + TableSelfUser.CONTACTID + " TEXT," + TableSelfUser.COUNTRYCODE4 + " TEXT," + TableSelfUser.COUNTRYCODE3 + " TEXT," + TableSelfUser.COUNTRYCODE1 + " TEXT," + TableSelfUser.COUNTRYCODE2 + " TEXT," + TableSelfUser.ADDRNAME + " TEXT," + TableSelfUser.DESCRIPTION + " TEXT," + TableSelfUser.HEADURL + " TEXT," + TableSelfUser.PHONENUM + " TEXT," + TableSelfUser.ISREG + " TEXT," + TableSelfUser.PINYIN + " TEXT," + TableSelfUser.PHONEADDRID + " TEXT," + TableSelfUser.STATUS + " TEXT," + TableSelfUser.AREACODE + " TEXT," + TableSelfUser.COUNTRYCODE + " TEXT," + TableSelfUser.PHONENUM2 + " TEXT," + TableSelfUser.PHONENUM3 + " TEXT," + TableSelfUser.PHONENUM1 + " TEXT," + TableSelfUser.GROUPIDS + " TEXT," + TableSelfUser.PHONENUM4 + " TEXT," + TableSelfUser.EMAIL + " TEXT," + TableSelfUser.EMAIL_HEADER + " TEXT," + TableSelfUser.AREACODE4 + " TEXT," + TableSelfUser.AREACODE3 + " TEXT," + TableSelfUser.COMPANY + " TEXT," + TableSelfUser.AREACODE2 + " TEXT," + TableSelfUser.AREACODE1 + " TEXT," + TableSelfUser.SIMPLE_PY + " TEXT," + TableSelfUser.HEAD_PY + " TEXT" + ");";

    /**
     * local_contact has no UNIQUE constraint besides _id, so inserting the same contactId twice
     * gives two rows.
     */
    String CREATE_TABLE_LOCAL_CONTACT = "CREATE TABLE IF NOT EXISTS " + TABLELOCALCONTACT.TABLE_NAME + "(" + TABLELOCALCONTACT.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TABLELOCALCONTACT.CONTACTID + " TEXT," + TABLELOCALCONTACT.NAME + " TEXT," + TABLELOCALCONTACT.NUMBER + " TEXT," + TABLELOCALCONTACT.EMAIL + " TEXT," + TABLELOCALCONTACT.EMAIL_HEADER + " TEXT," + TABLELOCALCONTACT.SORT_KEY + " TEXT," + TABLELOCALCONTACT.UUID + " TEXT," + TABLELOCALCONTACT.HEAD_PY + " TEXT," + TABLELOCALCONTACT.SIMPLE_PY + " TEXT," + TABLELOCALCONTACT.ALL_PY + " TEXT" + ");";

    /**
     * top_contact has just two data columns, num and caridId, both TEXT.
     */
    String CREATE_TABLE_TOP_CONTACT = "CREATE TABLE IF NOT EXISTS " + TableTopContact.TABLE_NAME + "(" + TableTopContact.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableTopContact.NUM + " TEXT," + TableTopContact.CARIDID + " TEXT" + ");";

    /**
     * updateTime is TEXT here, so it sorts and compares as a string.
     */
    String CREATE_TABLE_TEMP_SELF_CONTENT = "CREATE TABLE IF NOT EXISTS " + TableSelfTemp.TABLE_NAME + "(" + TableSelfTemp.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableSelfTemp.TYPE + " TEXT," + TableSelfTemp.CONTENT + " TEXT," + TableSelfTemp.UPDATETIME + " TEXT" + ");";

    /**
     * Created by createSecondTables together with the next two statements, so a database at
     * version 1 gains these three tables on upgrade.
     */
    String CREATE_TABLE_CACHE_PASSWORD = "CREATE TABLE IF NOT EXISTS " + TableCachePassword.TABLE_NAME + "(" + TableCachePassword.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableCachePassword.PASSWORD + " TEXT," + TableCachePassword.UPDATETIME + " TEXT" + ");";

    /**
     * The id column here is TEXT and separate from _id; ReflexField maps all eight of this table's
     * data columns.
     */
    String CREATE_TABLE_ACCESS_NUMBER = "CREATE TABLE IF NOT EXISTS " + TableAccessNumber.TABLE_NAME + "(" + TableAccessNumber.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableAccessNumber.TABLE_ID + " TEXT," + TableAccessNumber.UPDATETIME + " TEXT," + TableAccessNumber.COUNTRYEN + " TEXT," + TableAccessNumber.STATUS + " TEXT," + TableAccessNumber.COUNTRYZH + " TEXT," + TableAccessNumber.PYHEADER + " TEXT," + TableAccessNumber.NUMBER + " TEXT," + TableAccessNumber.TYPE + " TEXT" + ");";

    /**
     * updateTime is concatenated directly before ");", so this column gets no declared type; in
     * SQLite such a column has no type affinity and keeps each value in the storage class it was
     * inserted with.
     */
    String CREATE_TABLE_TIME_STAMP = "CREATE TABLE IF NOT EXISTS " + TableTimeStamp.TABLE_NAME + "(" + TableTimeStamp.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TableTimeStamp.TABLE + " TEXT," + TableTimeStamp.UPDATETIME + ");";

    /**
     * This and the next three statements describe the customer, department, department-user and
     * user tables, naming their interfaces through DBTableColumns rather than an import.
     */
    String CREATE_TABLE_CUSTOMER = "CREATE TABLE IF NOT EXISTS " + DBTableColumns.TableCustomer.TABLE_NAME + "(" + DBTableColumns.TableCustomer.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DBTableColumns.TableCustomer.CID + " TEXT," + DBTableColumns.TableCustomer.NAME + " TEXT," + DBTableColumns.TableCustomer.CREATETIME + " TEXT," + DBTableColumns.TableCustomer.UPDATETIME + " TEXT," + DBTableColumns.TableCustomer.DELFLAG + " TEXT," + DBTableColumns.TableCustomer.USERNUM + " TEXT" + ");";

    /**
     * pdid, level, sort and path are all TEXT, so ordering by sort or level compares strings
     * unless the query casts them.
     */
    String CREATE_TABLE_DEPARTMENT = "CREATE TABLE IF NOT EXISTS " + DBTableColumns.TableDepartment.TABLE_NAME + "(" + DBTableColumns.TableDepartment.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DBTableColumns.TableDepartment.DID + " TEXT," + DBTableColumns.TableDepartment.CID + " TEXT," + DBTableColumns.TableDepartment.NAME + " TEXT," + DBTableColumns.TableDepartment.PDID + " TEXT," + DBTableColumns.TableDepartment.LEVEL + " TEXT," + DBTableColumns.TableDepartment.SORT + " TEXT," + DBTableColumns.TableDepartment.PATH + " TEXT," + DBTableColumns.TableDepartment.CREATETIME + " TEXT," + DBTableColumns.TableDepartment.UPDATETIME + " TEXT," + DBTableColumns.TableDepartment.DELFLAG + " TEXT" + ");";

    /**
     * Each row pairs a did with a uid; nothing in the schema prevents the same pair appearing
     * twice.
     */
    String CREATE_TABLE_DEPARTMENT_USER = "CREATE TABLE IF NOT EXISTS " + DBTableColumns.TableDepartmentUser.TABLE_NAME + "(" + DBTableColumns.TableDepartmentUser.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DBTableColumns.TableDepartmentUser.DID + " TEXT," + DBTableColumns.TableDepartmentUser.UID + " TEXT," + DBTableColumns.TableDepartmentUser.CID + " TEXT," + DBTableColumns.TableDepartmentUser.SORT + " TEXT," + DBTableColumns.TableDepartmentUser.CREATETIME + " TEXT," + DBTableColumns.TableDepartmentUser.UPDATETIME + " TEXT," + DBTableColumns.TableDepartmentUser.DELFLAG + " TEXT" + ");";

    /**
     * table_user is the widest of these four tables, with twenty columns counting _id.
     */
    String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + DBTableColumns.TableUser.TABLE_NAME + "(" + DBTableColumns.TableUser.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + DBTableColumns.TableUser.UID + " TEXT," + DBTableColumns.TableUser.CID + " TEXT," + DBTableColumns.TableUser.STATUS + " TEXT," + DBTableColumns.TableUser.NAME + " TEXT," + DBTableColumns.TableUser.PINYIN + " TEXT," + DBTableColumns.TableUser.PYHEAD + " TEXT," + DBTableColumns.TableUser.MOBILE + " TEXT," + DBTableColumns.TableUser.MAIL + " TEXT," + DBTableColumns.TableUser.TEL + " TEXT," + DBTableColumns.TableUser.FAX + " TEXT," + DBTableColumns.TableUser.POSITION + " TEXT," + DBTableColumns.TableUser.SIGNNAME + " TEXT," + DBTableColumns.TableUser.PORTRAITURL + " TEXT," + DBTableColumns.TableUser.TYPE + " TEXT," + DBTableColumns.TableUser.SORT + " TEXT," + DBTableColumns.TableUser.SITEID + " TEXT," + DBTableColumns.TableUser.CREATETIME + " TEXT," + DBTableColumns.TableUser.UPDATETIME + " TEXT," + DBTableColumns.TableUser.DELFLAG + " TEXT" + ");";
}
