/*
 * Reports bytes read so far against content length, with a flag marking when reading is done.
 */
package com.melrovel.library.listener;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
