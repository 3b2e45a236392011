/*
 * Watches the SMS store. On each change it reads the newest inbox message, takes the first
 * standalone 4 to 6 digit number from it and types it into the given field on the UI thread.
 * Registration is left to its user; after one code has been filled in, it unregisters itself.
 */
package com.taldabex.dealer.SMSRead;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信，读取验证码填入输入框
 *
 */
public class SmsContent extends ContentObserver {

    /**
     * The lookarounds make the digits stand alone. In "code 123456, ref 98765432" the match is
     * 123456, and the 8-digit run never matches because every 4 to 6 digit slice of it has a digit
     * next to it.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity activity;
    private final EditText codeField;

    public SmsContent(Activity activity, Handler handler, EditText codeField) {
        super(handler);
        this.activity = activity;
        this.codeField = codeField;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        Cursor cursor = null;
        try {
            // 收件箱里最新的一条短信
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed query or an empty inbox leaves body null, and the observer stays registered for
        // the next change.
        if (body == null) {
            return;
        }
        Matcher matcher = CODE.matcher(body);
        if (!matcher.find()) {
            return;
        }
        final String code = matcher.group(1);
        // onChange can run off the main thread, depending on the handler passed in, so the field
        // is changed only through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeField.setText(code);
                codeField.setSelection(code.length());
            }
        });
        // 验证码已填入，不再监听
        activity.getContentResolver().unregisterContentObserver(this);
    }
}
