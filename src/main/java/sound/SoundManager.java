package sound;

import java.util.HashMap;

/**
 * Administrador auditivo, con un diccionario de muestras de audio cargadas y 
 * otro diccionario de streams de audio cargada. 
 * 
 * Singleton.
 */
public class SoundManager 
{
    //
    // SINGLETON
    //
    private static SoundManager _instance;
    
    private final HashMap<String, Sample> _samples;
    private final HashMap<String, Stream> _streams;
    
    public static float volume = 1.0f;
   
    /**
     * While true, loads are skipped too, so the stream map stays empty and play and stop return
     * before any lookup.
     */
    private static boolean NO_VOLUME = false; // Para deter el sonido facilmente tantas razones.
    
    /**
     * Construye las dos listas vacias que tendran los recursos del audio previamente
     * cargados en la memoria para reproducirse en un instante. 
     */
    private SoundManager()
    {
        _samples = new HashMap<>();
        _streams = new HashMap<>();
    }
    
    /**
     * Created on the first call.
     */
    public static SoundManager getInstance()
    {
        if (_instance == null) 
        {
            _instance = new SoundManager();
        }
        return _instance;
    }
    
    public void playSample(String sample) 
    {
        if ( NO_VOLUME )
            return;
        _samples.get(sample).play();
    }
    
    public void playStream(String stream , int numLoops) 
    {
        if ( NO_VOLUME )
            return;
        // A name never loaded with loadStream gives a null lookup and a NullPointerException.
        _streams.get(stream).playMusic();
    }
    
    public void stopStream(String stream) 
    {
        if ( NO_VOLUME )
            return;
        _streams.get(stream).stopMusic();
    }

    public boolean isPlayingStream(String stream) 
    {
        // Unlike play and stop, an unknown name just returns false.
        if (_streams.get(stream) == null)
        	return false;
        
        return _streams.get(stream).isPlayingStream();
    }
    
    public void loadSample(String sample, String resource) 
    {
        if ( NO_VOLUME )
            return;
        
        Sample s = new Sample();
        
        s.init(resource);
        
        // Reusing a name replaces the earlier sample, and loadStream does the same for streams.
        _samples.put(sample, s);
    }

    public void loadStream(String stream, String resource) 
    {
        if ( NO_VOLUME )
            return;
        
        Stream s = new Stream();
        
        s.init(resource);
        
        _streams.put(stream, s);
    }
}
