package sound;

import debug.Log;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * A sound loaded whole into a Clip. Where Java Sound has no line (or the file can't be read) the
 * clip stays null and the sound is silent.
 */
public class Sample
{
    private Log log = Log.getLogger(getClass());

    protected Clip _clip;

    public void init(String resource)
    {
        try
        {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(getClass().getResource(resource)));
            _clip = clip;
        }
        catch (Exception e)
        {
            log.error("No sound for " + resource + ": " + e, null);
        }
    }

    /**
     * Plays the sound once from its start; silent when it could not be loaded.
     */
    public void play()
    {
        if (_clip != null)
        {
            _clip.setFramePosition(0);
            _clip.start();
        }
    }
}
