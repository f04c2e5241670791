/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.util.FileUtil.
 */
package org.wordpress.android.editor.lib.util;

import java.io.File;

public class FileUtil {

    /**
     * The file name without folder and extension: "/a/b/report.docx" gives "report".
     */
    public static String getMainName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
