/*
 * Reads a Word file into a full styled HTML page by chaining HtmlFileUtil.readDocFile into
 * appendStyle; a failed read gives an empty styled page.
 */
package cn.sylatia.wordhandle.word;

import android.content.Context;

/**
 * Word文件读取
 */
public class WordFileUtil {

    private WordFileUtil() {
    }

    /**
     * 读取 .doc/.docx 文件, 得到加了样式的完整HTML
     */
    public static String readFile(Context context, String path) {
        return HtmlFileUtil.appendStyle(context, HtmlFileUtil.readDocFile(path));
    }
}
