/*
 * Confirm-or-cancel callback for a position; confirming also passes along a string value.
 */
package com.melrovel.library.listener;

public interface OnSureCancelListener {
    void onSure(int position, String s);
    void onCancel(int position);
}
