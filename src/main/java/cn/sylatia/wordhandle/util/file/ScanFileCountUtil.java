/*
 * Walks a directory tree depth-first and collects each file whose extension, as returned by
 * FileUtil.getFileExtension, is doc or docx, wrapping it in a Document. The public method creates
 * one list and the private recursive scan fills it, so every level of recursion appends to the
 * same list in the order listFiles returns entries.
 */
package cn.sylatia.wordhandle.util.file;

import cn.sylatia.wordhandle.bean.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描目录(含子目录)下的Word文档
 */
public class ScanFileCountUtil {

    private ScanFileCountUtil() {
    }

    /**
     * 目录下所有 .doc 和 .docx 文件, 按扫描顺序; 目录不存在时为空表
     */
    public static List<Document> GetDocFileName(String root) {
        List<Document> documents = new ArrayList<>();
        scan(new File(root), documents);
        return documents;
    }

    private static void scan(File dir, List<Document> documents) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is missing, is not a directory or cannot be read, so
        // such a branch adds nothing and a bad root yields an empty list.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, documents);
            } else {
                String extension = FileUtil.getFileExtension(file.getName());
                if ("doc".equals(extension) || "docx".equals(extension)) {
                    documents.add(new Document(file));
                }
            }
        }
    }
}
