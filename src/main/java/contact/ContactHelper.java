/*
 * Reads the name and the number of a contact phone picked with ACTION_PICK on the
 * "vnd.android.cursor.dir/phone_v2" type: the returned Uri points at one phone row of the contacts
 * Data table, which carries both the contact's display name and the number.
 */
package contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactHelper {

    private static ContactHelper instance;

    private ContactHelper() {
    }

    public static synchronized ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    /** The display name of the contact the picked phone row belongs to, or "" when unreadable. */
    public String getContactName(Context context, Uri uri) {
        return readColumn(context, uri, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    /** The picked phone number with spaces and dashes removed, or "" when unreadable. */
    public String getPhoneNumber(Context context, Uri uri) {
        return readColumn(context, uri, ContactsContract.CommonDataKinds.Phone.NUMBER)
                .replace(" ", "").replace("-", "");
    }

    private String readColumn(Context context, Uri uri, String column) {
        if (uri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                return value == null ? "" : value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
