/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.web.bean.ImgEditBean: the
 * image the page asks to edit (the app only names the type; the page here edits no images).
 */
package org.wordpress.android.editor.web.bean;

public class ImgEditBean {
}
