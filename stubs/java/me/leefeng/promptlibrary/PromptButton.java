/*
 * Stand-in for PromptDialog's me.leefeng.promptlibrary.PromptButton: a button of PromptDialog's
 * alert, its text, its listener and the background it shows while pressed.
 */
package me.leefeng.promptlibrary;

public class PromptButton {

    private final String text;
    private final PromptButtonListener listener;
    private int focusBacColor;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setFocusBacColor(int focusBacColor) {
        this.focusBacColor = focusBacColor;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getFocusBacColor() {
        return focusBacColor;
    }
}
