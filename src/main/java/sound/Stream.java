package sound;

import javax.sound.sampled.Clip;

/**
 * Background music: a Sample that loops until stopped. Does nothing when it could not be loaded.
 */
public class Stream extends Sample
{
    public void playMusic()
    {
        if (_clip != null)
        {
            _clip.setFramePosition(0);
            _clip.loop(Clip.LOOP_CONTINUOUSLY);
        }
    }

    public void stopMusic()
    {
        if (_clip != null)
        {
            _clip.stop();
        }
    }

    public boolean isPlayingStream()
    {
        return _clip != null && _clip.isRunning();
    }
}
