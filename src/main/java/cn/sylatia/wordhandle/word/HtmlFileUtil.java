/*
 * Handles HTML around Word conversion. readDocFile passes a Word file to WordToHtml and turns any
 * failure into an empty string. writeHtmlFile and readHtmlFile store and load pages as UTF-8.
 * appendStyle wraps a fragment in a styled standalone page. getBody cuts the body contents back
 * out of a full page, and WordToHtml relies on it both when writing and when reading.
 */
package cn.sylatia.wordhandle.word;

import android.content.Context;

import cn.sylatia.wordhandle.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * HTML文件读写, 以及Word文档转HTML的入口
 */
public class HtmlFileUtil {

    private static final String TAG = "HtmlFileUtil";

    private HtmlFileUtil() {
    }

    /**
     * 读取 .doc/.docx 文件, 得到带基本格式(段落、粗体、斜体、下划线等)的HTML; 读取失败时为空串
     */
    public static String readDocFile(String path) {
        try {
            return WordToHtml.getInstance().readWordDoc(path);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return "";
        }
    }

    /**
     * 把HTML片段写成完整的HTML文件 dir/name.html, 返回文件路径
     */
    public static String writeHtmlFile(String dir, String name, String html) throws IOException {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, name + ".html");
        String page = "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
        // An existing file of the same name is overwritten, and the charset meta tag matches the
        // UTF-8 bytes written here.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(page.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    /**
     * 以UTF-8读取HTML文件的全部内容
     */
    public static String readHtmlFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * 给HTML片段加上页面和正文样式, 得到可单独打开(或上传转换)的完整HTML
     */
    public static String appendStyle(Context context, String html) {
        // A null fragment becomes an empty body.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"font-family:sans-serif;font-size:16px;line-height:1.6;color:#333333;\">"
                + (html == null ? "" : html)
                + "</body></html>";
    }

    /**
     * 完整HTML中 body 标签内的部分; 没有 body 时原样返回
     */
    static String getBody(String html) {
        // The search runs on a lowercase copy so that tags written as BODY or body are both found.
        String lower = html.toLowerCase();
        int bodyTag = lower.indexOf("<body");
        if (bodyTag < 0) {
            return html;
        }
        // Example: for <html><body class=a>x</body></html>, <body starts at 6 and its > is at 19,
        // so start is 20; </body> is at 21, which gives x. With no closing tag, end is -1 and
        // everything after the opening tag is returned.
        int start = lower.indexOf('>', bodyTag) + 1;
        int end = lower.lastIndexOf("</body>");
        return end < start ? html.substring(start) : html.substring(start, end);
    }
}
