package com.app.util;

import com.app.model.RuntimeData;

/**
 * Where the app keeps its private files: the app's internal files directory.
 */
public class StorageUtil {

    public static String getInternalFileStorageDirectory() {
        return RuntimeData.getInstance().getContext().getFilesDir().getAbsolutePath();
    }
}
