/*
 * Converts between Word files and HTML through one shared instance. writeWordDoc saves HTML as a
 * Word-flavoured HTML file, after taking the body with HtmlFileUtil.getBody and turning numeric
 * character references into characters. readWordDoc sniffs the file header and sends binary
 * documents through docToHtml and OOXML documents through docxToHtml. Both build one p per
 * paragraph through the shared appendParagraph, format and img helpers. Any other file is read
 * back as the HTML that writeWordDoc produces, and pictures are embedded as base64 data: URLs, so
 * the result needs no side files.
 */
package cn.sylatia.wordhandle.word;

import android.content.Context;
import android.util.Base64;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Word文档与HTML互转(Apache POI).
 * 写出的 .doc 是Word可打开的HTML文档(Word的网页格式, 内容类型 application/msword);
 * 读取时按文件头区分: OLE2(旧版二进制 .doc, HWPF)、OOXML(.docx, XWPF), 其余按这种HTML文档读.
 */
public class WordToHtml {

    /**
     * Group 1 holds a decimal reference of up to seven digits and group 2 a hex one of up to six;
     * each match sets exactly one of them.
     */
    private static final Pattern CHARACTER_REFERENCE = Pattern.compile("&#(?:(\\d{1,7})|[xX]([0-9a-fA-F]{1,6}));");
    private static final WordToHtml INSTANCE = new WordToHtml();

    public static WordToHtml getInstance() {
        return INSTANCE;
    }

    private WordToHtml() {
    }

    /**
     * 把HTML(片段或完整页面)写成 .doc 文件
     */
    public void writeWordDoc(Context context, String path, String html) throws IOException {
        File file = new File(path);
        // Missing parent folders are created so a path inside a new folder can be written.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The Office namespaces and the ProgId meta let Word open this HTML as a document, and the
        // conditional block asks Word to show it in print layout.
        String doc = "<html xmlns:o=\"urn:schemas-microsoft-com:office:office\""
                + " xmlns:w=\"urn:schemas-microsoft-com:office:word\""
                + " xmlns=\"http://www.w3.org/TR/REC-html40\">\n"
                + "<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                + "<meta name=\"ProgId\" content=\"Word.Document\">\n"
                + "<!--[if gte mso 9]><xml><w:WordDocument><w:View>Print</w:View></w:WordDocument></xml><![endif]-->\n"
                + "</head>\n<body>\n" + decodeCharacters(HtmlFileUtil.getBody(html)) + "\n</body>\n</html>\n";
        // The bytes are UTF-8, matching the charset declared in the head; an existing file is
        // replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(doc.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 读取 .doc/.docx 文件, 得到HTML片段
     */
    public String readWordDoc(String path) throws IOException {
        // FileMagic.valueOf needs a stream that supports mark, which BufferedInputStream provides;
        // it reads the header and resets, so the parsers below still see the whole file.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            FileMagic magic = FileMagic.valueOf(in);
            if (magic == FileMagic.OLE2) {
                try (HWPFDocument doc = new HWPFDocument(in)) {
                    return docToHtml(doc);
                }
            }
            if (magic == FileMagic.OOXML) {
                try (XWPFDocument doc = new XWPFDocument(in)) {
                    return docxToHtml(doc);
                }
            }
        }
        // Reached when the header is neither OLE2 nor OOXML, once the stream above is closed. The
        // file is read again in full as UTF-8 HTML, the format writeWordDoc produces.
        String html = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        // trim drops the newlines writeWordDoc puts around the body, and decoding here turns any
        // &#N; references left in the file into characters.
        return decodeCharacters(HtmlFileUtil.getBody(html)).trim();
    }

    /**
     * android.text.Html 把非ASCII字符写成 &#N; 形式(如 中 写作 &#20013;), 这里还原成字符;
     * ASCII 范围的转义(&lt; &amp; 等)保持不变
     */
    private static String decodeCharacters(String html) {
        Matcher matcher = CHARACTER_REFERENCE.matcher(html);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // Example: &#x4E2D; takes the hex branch and gives 20013, the same value as &#20013;.
            // &#60; gives 60, which is at most 0x7e, so that reference stays as written.
            int codePoint = matcher.group(1) != null ? Integer.parseInt(matcher.group(1))
                    : Integer.parseInt(matcher.group(2), 16);
            // Values above the Unicode range, reachable with seven digits, fail isValidCodePoint
            // and are kept; toChars yields a surrogate pair for code points beyond the BMP.
            String replacement = codePoint > 0x7e && Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : matcher.group();
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Walks the HWPF range paragraph by paragraph and run by run. A picture run becomes an img
     * tag; any other run is filtered character by character and then formatted. The paragraph's
     * justification picks its alignment.
     */
    private String docToHtml(HWPFDocument doc) {
        StringBuilder html = new StringBuilder();
        PicturesTable pictures = doc.getPicturesTable();
        Range range = doc.getRange();
        // 域(超链接、页码等)的代码部分在 0x13 与 0x14 之间, 不显示; 结果部分到 0x15 为止照常显示
        boolean inFieldCode = false;
        // inFieldCode lives outside both loops, so a field code that spans several runs or
        // paragraphs stays hidden until its separator or end mark.
        for (int i = 0; i < range.numParagraphs(); i++) {
            org.apache.poi.hwpf.usermodel.Paragraph paragraph = range.getParagraph(i);
            StringBuilder content = new StringBuilder();
            for (int j = 0; j < paragraph.numCharacterRuns(); j++) {
                CharacterRun run = paragraph.getCharacterRun(j);
                // A picture run yields only its image, and its own characters are never added as
                // text.
                if (pictures.hasPicture(run)) {
                    Picture picture = pictures.extractPicture(run, false);
                    content.append(img(picture.getContent(), picture.suggestFileExtension()));
                    continue;
                }
                StringBuilder text = new StringBuilder();
                // The text is scanned before the hidden check below, so field marks inside hidden
                // runs still update the field state.
                for (char c : run.text().toCharArray()) {
                    if (c == 0x13) {
                        inFieldCode = true;
                    } else if (c == 0x14 || c == 0x15) {
                        inFieldCode = false;
                    } else if (inFieldCode) {
                        continue;
                    } else if (c == 0x0b) {
                        text.append('\n');
                    } else if (c >= 0x20 || c == '\t') {
                        text.append(c);
                    }
                }
                // Hidden runs, and runs left empty after filtering, add no markup.
                if (run.isVanished() || text.length() == 0) {
                    continue;
                }
                // Index 1 is treated as superscript and 2 as subscript; any other value adds
                // neither.
                int script = run.getSubSuperScriptIndex();
                content.append(format(text.toString(), run.isBold(), run.isItalic(), run.getUnderlineCode() != 0,
                        run.isStrikeThrough() || run.isDoubleStrikeThrough(), script == 2, script == 1));
            }
            // Justification 1 gives center and 2 gives end; every other value leaves the paragraph
            // without an alignment style.
            int justification = paragraph.getJustification();
            appendParagraph(html, content, justification == 1 ? "center" : justification == 2 ? "end" : null);
        }
        return html.toString();
    }

    /**
     * Goes through the body elements in document order. Paragraphs are emitted directly and tables
     * as rows of cells holding their paragraphs; any other element kind is skipped.
     */
    private String docxToHtml(XWPFDocument doc) {
        StringBuilder html = new StringBuilder();
        for (IBodyElement element : doc.getBodyElements()) {
            if (element instanceof XWPFParagraph) {
                appendParagraph(html, (XWPFParagraph) element);
            } else if (element instanceof XWPFTable) {
                html.append("<table><tbody>");
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    html.append("<tr>");
                    for (XWPFTableCell cell : row.getTableCells()) {
                        html.append("<td>");
                        // Only a cell's paragraphs are rendered, and each still becomes its own p
                        // or br inside the td.
                        for (XWPFParagraph paragraph : cell.getParagraphs()) {
                            appendParagraph(html, paragraph);
                        }
                        html.append("</td>");
                    }
                    html.append("</tr>");
                }
                html.append("</tbody></table>\n");
            }
        }
        return html.toString();
    }

    /**
     * A run's pictures are emitted before its text, and a run that has pictures but no text still
     * contributes its pictures.
     */
    private void appendParagraph(StringBuilder html, XWPFParagraph paragraph) {
        StringBuilder content = new StringBuilder();
        for (XWPFRun run : paragraph.getRuns()) {
            for (XWPFPicture picture : run.getEmbeddedPictures()) {
                XWPFPictureData data = picture.getPictureData();
                // A picture with no data is skipped rather than producing an empty img.
                if (data != null) {
                    content.append(img(data.getData(), data.suggestFileExtension()));
                }
            }
            String text = run.text();
            if (text == null || text.isEmpty()) {
                continue;
            }
            // String.valueOf turns a missing alignment into the text null instead of throwing; the
            // enum's text is then compared with subscript and superscript.
            String script = String.valueOf(run.getVerticalAlignment());
            content.append(format(text, run.isBold(), run.isItalic(),
                    run.getUnderline() != null && run.getUnderline() != UnderlinePatterns.NONE,
                    run.isStrikeThrough() || run.isDoubleStrikeThrough(),
                    "subscript".equals(script), "superscript".equals(script)));
        }
        // CENTER maps to center, and RIGHT and END map to end, the same values the binary branch
        // uses; every other alignment gets no style.
        ParagraphAlignment alignment = paragraph.getAlignment();
        appendParagraph(html, content, alignment == ParagraphAlignment.CENTER ? "center"
                : alignment == ParagraphAlignment.RIGHT || alignment == ParagraphAlignment.END ? "end" : null);
    }

    /**
     * 一个段落一个 p(与 android.text.Html 输出的段落形式一致); 空段落为 br
     */
    private static void appendParagraph(StringBuilder html, CharSequence content, String align) {
        // Example: paragraphs a, empty, b give <p>a</p>, <br>, <p>b</p>, so blank lines survive
        // the conversion.
        if (content.length() == 0) {
            html.append("<br>\n");
            return;
        }
        // A null align gives a bare p; otherwise the given value, center or end, goes into
        // text-align.
        html.append(align == null ? "<p>" : "<p style=\"text-align:" + align + ";\">")
                .append(content).append("</p>\n");
    }

    /**
     * Escapes first so markup characters in the document stay text, then wraps from the innermost
     * tag outward: sub, sup, strike, u, i, b. Example: bold italic a<b becomes
     * <b><i>a&lt;b</i></b>.
     */
    private static String format(String text, boolean bold, boolean italic, boolean underline,
                                 boolean strike, boolean sub, boolean sup) {
        // Newlines are replaced after escaping, so the inserted <br> is not escaped itself.
        String html = escape(text).replace("\n", "<br>");
        if (sub) {
            html = "<sub>" + html + "</sub>";
        }
        if (sup) {
            html = "<sup>" + html + "</sup>";
        }
        if (strike) {
            html = "<strike>" + html + "</strike>";
        }
        if (underline) {
            html = "<u>" + html + "</u>";
        }
        if (italic) {
            html = "<i>" + html + "</i>";
        }
        if (bold) {
            html = "<b>" + html + "</b>";
        }
        return html;
    }

    private static String img(byte[] data, String extension) {
        // The extension gets the image. prefix only so mimeType can test the suffix, and an
        // unknown extension falls back to PNG there.
        return "<img src=\"data:" + HtmlImgUtil.mimeType("image." + extension) + ";base64,"
                + Base64.encodeToString(data, Base64.NO_WRAP) + "\">";
    }

    /**
     * Escapes &, <, > and the double quote; every other character, non-ASCII included, passes
     * through unchanged.
     */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
