package cn.sylatia.wordhandle.util;

/**
 * Watches for the home key. VideoPlayActivity only declares a field of this type and its
 * initHomeKey is empty, so no member is used.
 */
public class HomeKeyWatcher {
}
