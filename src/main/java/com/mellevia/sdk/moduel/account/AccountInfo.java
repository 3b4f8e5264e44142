package com.mellevia.sdk.moduel.account;

import com.mellevia.sdk.moduel.login.AccountRecord;

/**
 * The account that logged in last, loaded when the application starts.
 */
public class AccountInfo extends AccountRecord {
}
