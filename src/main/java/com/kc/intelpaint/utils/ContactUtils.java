/*
 * Turns a picked-contact Intent into one phone number. It reads the contact id from the first row
 * of the Intent's data URI, then scans that contact's rows in the contacts Data table, keeping a
 * mobile and a home number, and returns the mobile one if present, else the home one, else null.
 */
package com.kc.intelpaint.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * 联系人
 *
 */
public class ContactUtils {

    public static String getContactInfo(Context context, Intent intent) {
        Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
        // Only the first row is read; the id is taken from it and the cursor is closed before the
        // second query.
        cursor.moveToFirst();
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // The contact id is joined into the selection text, for example contact_id = 42, which
        // returns every data row of that contact, not only phone rows.
        Cursor phone = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                        + contactId, null, null);
        String result = null;
        String phone1 = null;
        String phone2 = null;
        while (phone.moveToNext()) {
            String strMimetype = phone
                    .getString(phone
                            .getColumnIndex(ContactsContract.Data.MIMETYPE));
            // Rows are told apart by MIMETYPE; if a contact has several mobile or home numbers,
            // the last row read of each type overwrites the earlier ones.
            switch (strMimetype) {
                case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                    //手机
                    int phoneType = phone
                            .getInt(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    switch (phoneType) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phone1 = phoneNumber;
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            //家庭
                            phone2 = phoneNumber;
                            break;
                        default:
                            break;
                    }
                    break;
                case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                    //联系人姓名
                    phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                    break;
                default:
                    break;
            }
        }
        phone.close();
        //优先返回手机号码，其次家庭号码
        if (TextUtils.isEmpty(phone1)) {
            if (!TextUtils.isEmpty(phone2)) {
                result = phone2;
            }
        } else {
            result = phone1;
        }
        return result;
    }
}
