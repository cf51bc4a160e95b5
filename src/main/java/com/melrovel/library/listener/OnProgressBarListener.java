/*
 * Notified with the current value and the maximum whenever a progress value changes.
 */
package com.melrovel.library.listener;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
