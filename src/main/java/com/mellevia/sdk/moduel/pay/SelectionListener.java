/*
 * Single-method callback: implementations act on a voucher picked by its index.
 */
package com.mellevia.sdk.moduel.pay;

/**
 * 代金券选择回调，position 为可使用列表中的下标
 */
public interface SelectionListener {

    void onSelected(int position);
}
