/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): how a picked image is stored
 * before the editor inserts it.
 */
package com.chinalwb.are.strategies;

import android.net.Uri;

public interface ImageStrategy {

    /**
     * Told the image's source (a path or URL) once it is stored.
     */
    interface Callback {
        void onImageReady(String src);
    }

    /**
     * Stores the picked image and hands its source to the callback.
     */
    void uploadAndInsertImage(Uri uri, Callback callback);
}
