/*
 * Stand-in for the phone's contacts provider: each contact is a name row and its phone rows in
 * ContactsContract.Data, and the phone lookup finds a contact's name by one of its numbers.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Exact match after dropping dashes and spaces, giving only display_name; the real phone
        // lookup matches numbers loosely.
        if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
            return db.rawQuery("SELECT name.data1 AS display_name FROM data name JOIN data phone"
                    + " ON name.contact_id = phone.contact_id WHERE name.mimetype = ? AND phone.mimetype = ?"
                    + " AND replace(replace(phone.data1, '-', ''), ' ', '') = ?", new String[] {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment() });
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Adds one data row: contact_id, mimetype and data1.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("data", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Deletes nothing, unlike the real provider; update likewise changes nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
