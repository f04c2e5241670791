/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.utils.HtmlUtils: HTML
 * comparison, escaping for a single-quoted JS string, plain text and image sources of an HTML text.
 */
package org.wordpress.android.editor.lib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * True when both texts are the same HTML apart from white space: runs of white space count as
     * one, white space between tags and at the ends not at all; null counts as "".
     */
    public static boolean equalHtml(String html1, String html2) {
        return normalize(html1).equals(normalize(html2));
    }

    private static String normalize(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("\\s+", " ").replaceAll(">\\s+<", "><").trim();
    }

    /**
     * Escapes the HTML for use inside a single-quoted JS string literal: '\', ''' and line
     * breaks get a backslash escape. Null gives "".
     */
    public static String changeHtml(String html) {
        if (html == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(html.length() + 16);
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The text of the HTML: script and style dropped, line breaks at block ends and br, other tags
     * removed, the common entities decoded, trimmed. Null gives "".
     */
    public static String HtmlToStr(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</(p|div|li|tr|h[1-6]|blockquote)\\s*>", "\n")
                .replaceAll("<[^>]*>", "");
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.trim();
    }

    /**
     * The src of every img tag in the HTML, in order.
     */
    public static List<String> getImgStr(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            list.add(src);
        }
        return list;
    }
}
