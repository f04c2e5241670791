/*
 * Stand-in for DKPlayer's xyz.doikki.videoplayer.ijk.IjkPlayerFactory (the ijkplayer module, with
 * native code, is not served here): hands player creation on to DKPlayer's own Android MediaPlayer
 * player.
 */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    private final AndroidMediaPlayerFactory delegate = AndroidMediaPlayerFactory.create();

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return delegate.createPlayer(context);
    }
}
