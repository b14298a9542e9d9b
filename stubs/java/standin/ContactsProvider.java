package standin;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have: the data rows of stubs/data/contacts.json behind the data, phones and emails
 * URIs, readable only with READ_CONTACTS granted.
 */
public class ContactsProvider extends ContentProvider {
    public static final String DATA = "stubs/data/contacts.json";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, raw_contact_id TEXT,"
                + " display_name TEXT, sort_key TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        try (InputStream in = new FileInputStream(DATA)) {
            JSONArray contacts = new JSONArray(new String(Sdk.readAll(in), StandardCharsets.UTF_8));
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                JSONArray phones = contact.getJSONArray("phones");
                for (int j = 0; j < phones.length(); j++) {
                    insert(contact, Phone.CONTENT_ITEM_TYPE, phones.getJSONObject(j).getString("number"),
                            phones.getJSONObject(j).getInt("type"));
                }
                JSONArray emails = contact.getJSONArray("emails");
                for (int j = 0; j < emails.length(); j++) {
                    insert(contact, Email.CONTENT_ITEM_TYPE, emails.getString(j), Email.TYPE_HOME);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private void insert(JSONObject contact, String mimetype, String data1, int data2) throws Exception {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getString("id"));
        values.put("raw_contact_id", contact.getString("id"));
        values.put("display_name", contact.getString("name"));
        values.put("sort_key", contact.getString("sortKey"));
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", data2);
        db.insert("data", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
        }
        String kind = uri.getLastPathSegment();
        String where = "phones".equals(kind) ? "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'"
                : "emails".equals(kind) ? "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'" : "1";
        if (!TextUtils.isEmpty(selection)) {
            where = where + " AND (" + selection + ")";
        }
        return db.query("data", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI; the platform contacts provider returns the MIME type of each
        // URI it knows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws here; the platform contacts provider accepts inserts, updates and
        // deletes from callers holding WRITE_CONTACTS.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
