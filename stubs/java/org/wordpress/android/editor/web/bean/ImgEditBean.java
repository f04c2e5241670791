/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.web.bean.ImgEditBean: the
 * image the page asks to edit, sent as JSON {"id": ..., "src": ...}.
 */
package org.wordpress.android.editor.web.bean;

public class ImgEditBean {
    private String id;
    private String src;

    public String getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }
}
