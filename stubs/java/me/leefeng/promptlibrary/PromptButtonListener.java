/*
 * Stand-in for PromptDialog's me.leefeng.promptlibrary.PromptButtonListener: a PromptButton's action.
 */
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
