package cn.sylatia.wordhandle.util;

/**
 * Watches for the home key: the type of VideoPlayActivity's home key watcher.
 */
public class HomeKeyWatcher {
}
