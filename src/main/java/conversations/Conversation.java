package conversations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Contiene informacion de una conversacion o dialogo. Techniquedamente usaria 
 * Conversation para cosas que contienen o jugadores o npcs y darle el nombre 
 * de dialogo para cuando haya un monologo o script generico, pero me resulta 
 * mas facil de llamar las dos cosas Conversation. 
 */
public class Conversation 
{
    
    ////////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTES
    //
    ////////////////////////////////////////////////////////////////////////////
    
    /** No hubo errores en el archivo */
    public static final int ERROR_NO_ERROR = 0;
    
    /** El archivo es un XML mal formado. */
    public static final int ERROR_MALFORMED_XML = -1;
    
    /** El archivo es un XML bien formado, pero las conversaciones no siguen
     * la estructura requerida. */
    public static final int ERROR_MALFORMED_CONVERSATION = -2;
    
    ////////////////////////////////////////////////////////////////////////////
    //
    // ATRIBUTOS Y METODOS ESTATICOS (PARA EL TEMA DE LEER Y CARGAR LA DATA)
    //
    ////////////////////////////////////////////////////////////////////////////
    
    /** Carga todos las conversaciones de un archivo XML. Llena un ArrayList 
     * con las nuevas conversaciones (si podemos verificar que no hubo errores. 
     * Si hubo cualquier error, no toca el ArrayList. Si no los hubo, adiciona 
     * todas las conversaciones al final del ArrayList.
     * 
     * @param file Siguiendo la librería javax.xml.parser.* , el parametro de 
     * entrada es cualquier InputStream que querramos , ya sea un archivo en 
     * disco o un recurso dentro del jar.
     * 
     * @param conversations Un ArrayList que un caller use para ser llenado con 
     * lo que encontraremos aquí.
     * 
     * @return ERROR_NO_ERROR, o ERROR_MALFORMED_XML si el archivo no se pudo 
     * leer o parsear (el error tambien se imprime). 
     */
    public static int load(InputStream file, ArrayList<Conversation> conversations)
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();

        // A new handler is made per call, so conversations from an earlier load never reach this
        // result.
        MyDefaultHandler handler = new MyDefaultHandler();
       
        try 
        {
            //
            // Sin entidades externas: el XML no puede leer archivos ni recursos ajenos.
            //
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Features are set on the factory before newSAXParser, because a parser takes the
            // factory settings it was created with. If a feature is not supported, the exception
            // lands in the catch blocks below and nothing is parsed.
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            
            SAXParser saxParser = spf.newSAXParser();
            
            saxParser.parse( file , handler );
            
            //
            // Solo se agregan las conversaciones si el parseo termino sin excepciones.
            //
            conversations.addAll(handler.getResult());
        }
        catch (ParserConfigurationException pcex)
        {   
            // In every catch path the list keeps its previous contents, since addAll runs only
            // after parse returns.
            pcex.printStackTrace();
            return ERROR_MALFORMED_XML;
        }
        catch (SAXException ex)
        {
            ex.printStackTrace();
            return ERROR_MALFORMED_XML;
        }
        catch (IOException ioex)
        {
            ioex.printStackTrace();
            return ERROR_MALFORMED_XML;
        }
        return ERROR_NO_ERROR;
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // ATRIBUTOS
    //
    /////////////////////////////////////////////////////////////////////////
    
    /** Cada conversation tendrá una lista de hablantes o speakers, por id. */
    private HashMap<String, Speaker> _speakers; 
    
    
    /**
     * Sentences are kept in document order. The handler appends each one when its start tag is
     * read, and next() walks this order.
     */
    private ArrayList<Sentence> _sentences; 
    
    /**
     * Null until start() is called.
     */
    private Iterator<Sentence> _iterator;
    
    /**
     * Public and prefixed with "_" so the handler can set it by reflection from the XML attribute
     * "id". Renaming it stops ids from loading.
     */
    public String _id;
    
    /////////////////////////////////////////////////////////////////////////
    //
    // MÉTODOS
    //
    /////////////////////////////////////////////////////////////////////////
    
    /** Instancia una conversación vacía. */
    public Conversation()
    {
        _speakers = new HashMap();
        _sentences = new ArrayList();
    }
    
    
    /**
     * Calling it again replays from the first sentence. Adding sentences after this makes the next
     * call to next() throw ConcurrentModificationException.
     */
    public void start()
    {
        //
        // Start iterator.
        //
        _iterator = _sentences.iterator();
    }
    
    /** Retorna la siguiente oración contando las oraciones del archivo XML. */
    public Sentence next()
    {
        // Requires start() first. Past the last sentence it throws NoSuchElementException.
        return _iterator.next();
    }
    
    public void addSpeaker( Speaker s )
    {
        // A speaker whose id is already present replaces the earlier one.
        _speakers.put( s._id , s );
    }
 
    public Speaker getSpeakerById( String id )
    {
        // Returns null for an unknown id.
        return _speakers.get( id );
    }
        
    public Collection<Speaker> getSpeakers() 
    {
        // A view backed by the map, in no particular order, not document order.
        return _speakers.values();
    }
    
    public String getId() { return _id; }
    
    /**
     * Returns the internal list itself. The handler appends to it while parsing.
     */
    public ArrayList<Sentence> getSentences()
    {
        return _sentences;
    }
}
