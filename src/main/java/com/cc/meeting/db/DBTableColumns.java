/*
 * Holds the SQLite table and column names as string constants, one nested interface per table, so
 * that DBTables builds its CREATE TABLE statements and ReflexField looks up columns from one
 * place. Each interface pairs a TABLE_NAME with its columns. Every table has an "_id" row key,
 * which DBTables declares as INTEGER PRIMARY KEY AUTOINCREMENT. Because the statements use CREATE
 * TABLE IF NOT EXISTS, renaming a value here changes the schema only for tables not yet created on
 * the device.
 */
package com.cc.meeting.db;

/**
 * Only a namespace with no members of its own: each table is a nested interface whose fields are
 * implicitly public, static and final, read as DBTableColumns.X.COLUMN or through an import of the
 * nested interface, as DBTables does.
 */
public class DBTableColumns {
    /**
     * Columns of local_contact, whose pinyin columns are spelled head_py, simple_py and all_py,
     * the same spelling self_contact uses.
     */
    public interface TABLELOCALCONTACT {
        static final String TABLE_NAME = "local_contact";
        static final String ID = "_id";
        static final String CONTACTID = "contactId";
        static final String NAME = "name";
        static final String NUMBER = "number";
        static final String EMAIL = "email";
        static final String EMAIL_HEADER = "emailHeader";
        static final String SORT_KEY = "sort_key";
        static final String UUID = "uuid";
        static final String HEAD_PY = "head_py";
        static final String SIMPLE_PY = "simple_py";
        static final String ALL_PY = "all_py";
    }

    /**
     * Columns of self_contact; every column but _id is created as TEXT, so values such as
     * contactCount and gpriority come back from a cursor as strings.
     */
    public interface TableSelfContact {
        static final String TABLE_NAME = "self_contact";
        static final String ID = "_id";
        static final String GPRIORITY = "gpriority";
        static final String DEF = "def";
        static final String CONTACTCOUNT = "contactCount";
        static final String GNAME = "gname";
        static final String GROUPID = "groupid";
        static final String HEAD_PY = "head_py";
        static final String SIMPLE_PY = "simple_py";
        static final String ALL_PY = "all_py";
    }

    /**
     * Columns of self_contact_user. DBTables lists them in a different order from the order
     * declared here, so code must read cursor columns by name, not by position.
     */
    public interface TableSelfUser {
        static final String TABLE_NAME = "self_contact_user";
        static final String ID = "_id";
        static final String POSITION = "position";
        static final String DEPARTMENT = "department";
        static final String CONTACTADDR = "contactAddr";
        static final String USERLOGINID = "userLoginId";
        static final String CONTACTID = "contactid";
        static final String COUNTRYCODE4 = "countryCode4";
        static final String COUNTRYCODE3 = "countryCode3";
        static final String COUNTRYCODE1 = "countryCode1";
        static final String COUNTRYCODE2 = "countryCode2";
        static final String ADDRNAME = "addrname";
        static final String DESCRIPTION = "description";
        static final String HEADURL = "headUrl";
        static final String PHONENUM = "phonenum";
        static final String ISREG = "isreg";
        static final String PINYIN = "pinyin";
        static final String PHONEADDRID = "phoneAddrId";
        static final String STATUS = "status";
        static final String AREACODE = "areaCode";
        static final String COUNTRYCODE = "countryCode";
        static final String PHONENUM1 = "phonenum1";
        static final String PHONENUM2 = "phonenum2";
        static final String PHONENUM3 = "phonenum3";
        static final String PHONENUM4 = "phonenum4";
        static final String GROUPIDS = "groupids";
        static final String EMAIL = "email";
        static final String EMAIL_HEADER = "emailHeader";
        static final String AREACODE1 = "areaCode1";
        static final String AREACODE2 = "areaCode2";
        static final String AREACODE3 = "areaCode3";
        static final String AREACODE4 = "areaCode4";
        static final String COMPANY = "company";
        /**
         * Unlike local_contact and self_contact, the pinyin columns here have no underscore
         * ("headpy", "simplepy"), and there is no all-pinyin column, so SQL written for one of
         * those tables does not carry over to this one.
         */
        static final String HEAD_PY = "headpy";
        static final String SIMPLE_PY = "simplepy";
    }

    /**
     * Columns of temp_self_table: type, content and updateTime, each stored as TEXT; nothing in
     * the schema makes type unique, so the same type can occur in several rows.
     */
    public interface TableSelfTemp {
        static final String TABLE_NAME = "temp_self_table";
        static final String ID = "_id";
        static final String TYPE = "type";
        static final String CONTENT = "content";
        static final String UPDATETIME = "updateTime";
    }

    /**
     * Columns of top_contact, holding num and caridId pairs keyed by the autoincrement _id.
     */
    public interface TableTopContact {
        static final String TABLE_NAME = "top_contact";
        static final String ID = "_id";
        static final String NUM = "num";
        static final String CARIDID = "caridId";
    }

    /**
     * Columns of table_cache_password. This table and the next two are created by
     * NetMeetingSqliteHelper.createSecondTables, both for a new database and when upgrading from
     * version 1.
     */
    public interface TableCachePassword {
        static final String TABLE_NAME = "table_cache_password";
        static final String ID = "_id";
        static final String PASSWORD = "password";
        static final String UPDATETIME = "updateTime";
    }

    public interface TableAccessNumber {
        static final String TABLE_NAME = "table_access_number";
        static final String ID = "_id";
        /**
         * Distinct from ID: "_id" is the autoincrement row key, while "id" is a separate TEXT
         * column, and it is this "id" column that DbOperator.updateTransaction and
         * deleteTransaction match with "id=?".
         */
        static final String TABLE_ID = "id";
        static final String UPDATETIME = "updateTime";
        static final String COUNTRYEN = "countryEn";
        static final String STATUS = "status";
        static final String COUNTRYZH = "countryZh";
        static final String PYHEADER = "pyheader";
        static final String NUMBER = "number";
        static final String TYPE = "type";
    }

    /**
     * Columns of table_time_stamp, which stores an updateTime against a table name.
     */
    public interface TableTimeStamp {
        static final String TABLE_NAME = "table_time_stamp";
        static final String ID = "_id";
        /**
         * The column is called tableName; TABLE_NAME above is instead the name of this table
         * itself.
         */
        static final String TABLE = "tableName";
        static final String UPDATETIME = "updateTime";
    }

    /**
     * Columns of table_customer. This and the three interfaces below follow one pattern: a cid
     * column, createtime and updatetime, and a delflag column, all TEXT.
     */
    public interface TableCustomer {
        static final String TABLE_NAME = "table_customer";
        static final String ID = "_id";
        static final String CID = "cid";
        static final String NAME = "name";
        static final String CREATETIME = "createtime";
        static final String UPDATETIME = "updatetime";
        static final String DELFLAG = "delflag";
        static final String USERNUM = "usernum";
    }

    public interface TableDepartment {
        static final String TABLE_NAME = "table_department";
        static final String ID = "_id";
        static final String DID = "did";
        static final String CID = "cid";
        static final String NAME = "name";
        /**
         * pdid, level, sort and path are stored as TEXT, so ordering by level or sort compares
         * strings unless the SQL casts them: "10" sorts before "9".
         */
        static final String PDID = "pdid";
        static final String LEVEL = "level";
        static final String SORT = "sort";
        static final String PATH = "path";
        static final String CREATETIME = "createtime";
        static final String UPDATETIME = "updatetime";
        static final String DELFLAG = "delflag";
    }

    /**
     * Columns of table_department_user; each row holds a did and a uid together with cid and sort.
     */
    public interface TableDepartmentUser {
        static final String TABLE_NAME = "table_department_user";
        static final String ID = "_id";
        static final String DID = "did";
        static final String UID = "uid";
        static final String CID = "cid";
        static final String SORT = "sort";
        static final String CREATETIME = "createtime";
        static final String UPDATETIME = "updatetime";
        static final String DELFLAG = "delflag";
    }

    /**
     * Columns of table_user; pinyin and pyhead are yet another spelling of the pinyin fields used
     * by the contact tables.
     */
    public interface TableUser {
        static final String TABLE_NAME = "table_user";
        static final String ID = "_id";
        static final String UID = "uid";
        static final String CID = "cid";
        static final String STATUS = "status";
        static final String NAME = "name";
        static final String PINYIN = "pinyin";
        static final String PYHEAD = "pyhead";
        static final String MOBILE = "mobile";
        static final String MAIL = "mail";
        static final String TEL = "tel";
        static final String FAX = "fax";
        static final String POSITION = "position";
        static final String SIGNNAME = "signname";
        static final String PORTRAITURL = "portraiturl";
        static final String TYPE = "type";
        static final String SORT = "sort";
        static final String SITEID = "siteid";
        static final String CREATETIME = "createtime";
        static final String UPDATETIME = "updatetime";
        static final String DELFLAG = "delflag";
    }

    /**
     * Plain string values, not column names: department, user, customer and department_user, with
     * no table of their own.
     */
    public interface TypeObj {
        public static final String DEPARTMENT = "department";
        public static final String USER = "user";
        public static final String CUSTOMER = "customer";
        public static final String DEPARTMENT_USER = "department_user";
    }
}
