package com.garmelix.utils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders files by File.lastModified(), oldest first. LASTMODIFIED_COMPARATOR_REVERSED puts the
 * newest first.
 */
public class LastModifiedFileComparator implements Comparator<File> {

    public static final Comparator<File> LASTMODIFIED_COMPARATOR_REVERSED =
            Collections.reverseOrder(new LastModifiedFileComparator());

    /**
     * A file that does not exist has lastModified 0, so it sorts as the oldest.
     */
    @Override
    public int compare(File file1, File file2) {
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
