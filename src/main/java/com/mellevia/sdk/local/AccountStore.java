/*
 * Keeps saved accounts as one JSON array string in private SharedPreferences, index 0 being the
 * newest. Each read parses the whole array again, and saveAccount rewrites it with the given
 * record first and the other accounts after it, so each account name appears once. A parse error
 * is printed and gives the records read so far, or null for the last account.
 */
package com.mellevia.sdk.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellevia.sdk.moduel.account.AccountInfo;
import com.mellevia.sdk.moduel.login.AccountRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts saved on the device, the last one to log in first.
 */
public final class AccountStore {
    private static final String PREFS = "fjd_accounts";
    private static final String KEY = "accounts";

    public static List<AccountRecord> loadAccounts(Context context) {
        List<AccountRecord> list = new ArrayList<>();
        try {
            // The default "[]" makes the first run return an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // If item i fails to parse, the items before it are still returned.
                list.add(read(array.getJSONObject(i), new AccountRecord()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static AccountRecord getAccount(Context context, String account) {
        for (AccountRecord record : loadAccounts(context)) {
            // The first match wins; saveAccount keeps one record per account name.
            if (record.account != null && record.account.equals(account)) {
                return record;
            }
        }
        return null;
    }

    public static AccountRecord getAccountRecord(Context context, String account) { return getAccount(context, account); }

    public static AccountRecord load(Context context, String account) { return getAccount(context, account); }

    /**
     * Saves the record in first place, replacing the earlier one of the same account.
     */
    public static void saveAccount(Context context, AccountRecord record) {
        JSONArray array = new JSONArray();
        try {
            // E.g. stored [A, B, C] and saving B gives [B, A, C]; saving a new D gives [D, A, B,
            // C].
            array.put(write(record));
            for (AccountRecord other : loadAccounts(context)) {
                if (!other.account.equals(record.account)) {
                    array.put(write(other));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes in the background, but the in-memory prefs hold the new array at once, so a
        // following loadAccounts sees it.
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    public static void save(Context context, AccountRecord record) { saveAccount(context, record); }

    /**
     * The account that logged in last, or null.
     */
    public static AccountInfo loadLastAccount(Context context) {
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            // The newest record is read into an AccountInfo, which the generic read accepts
            // because it is an AccountRecord.
            return array.length() == 0 ? null : read(array.getJSONObject(0), new AccountInfo());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T extends AccountRecord> T read(JSONObject json, T record) {
        // account falls back to "" and is never null; the other three are null when their key is
        // missing.
        record.account = json.optString("account");
        record.uid = json.optString("uid", null);
        record.password = json.optString("password", null);
        record.accessToken = json.optString("at", null);
        return record;
    }

    private static JSONObject write(AccountRecord record) throws JSONException {
        // org.json drops a key whose value is null, so a null field reads back as null.
        return new JSONObject().put("account", record.account).put("uid", record.uid)
                .put("password", record.password).put("at", record.accessToken);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
