package conversations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Handler SAX que arma las conversaciones leidas del XML. */
class MyDefaultHandler extends DefaultHandler
{
    ArrayList<Conversation> _conversations;
    HashMap<String, Speaker> _speakers;
    
    /**
     * Each last* field holds the currently open element of that kind and is cleared by its end
     * tag. The expected nesting is Conversation, then Sentence, then Choice, then Option.
     */
    Conversation lastConversation;
    Sentence lastSentence;
    Choice lastChoice;
    Option lastOption;

    public MyDefaultHandler()
    {
        _conversations = new ArrayList<Conversation>();
        _speakers = new HashMap<String, Speaker>();
    }

    public ArrayList<Conversation> getResult() 
    {
        return _conversations;
    }
    
    public Speaker getSpeaker(String id)
    {
        return _speakers.get( id );
    }

    /**
     * The parser may hand one text in several chunks (at an entity, or at the end of its buffer),
     * so each chunk is appended as it is, and the text is trimmed when its element ends.
     */
    public void characters(char[] ch, int start, int length)
    {
        String newString = new String(ch, start, length);
        
        // Whitespace-only text, such as indentation between tags, is dropped unless it falls
        // inside a Sentence's or an Option's text.
        if (newString.trim().equals("") && lastOption == null && (lastChoice != null || lastSentence == null))
            return;
        
        //
        // El texto va al elemento abierto mas interno.
        //
        if ( lastOption != null )
        {
            // Option is tested first because while an Option is open, its Choice, Sentence and
            // Conversation are open too.
            lastOption._text = append(lastOption._text, newString);
        }
        else if (lastChoice != null)
        {
            // Esto no lo permitiré, nojoda.
            System.err.println("Found text inside a <Choice> tag. Ignoring...");
        }
        else if ( lastSentence != null)
        {
            lastSentence._text = append(lastSentence._text, newString);
        }
        else if ( lastConversation != null )
        {
            // Tampoco z.
            System.err.println("Found text inside a <Conversation> tag. Ignoring...");
        }
    }

    private static String append(String text, String chunk)
    {
        return text == null ? chunk : text + chunk;
    }

    public void endElement(String uri, String localName, String qName)
    {
        System.out.println("Ended element with uri " + uri +
        " and name " + localName + " and name2 " + qName);
        
        // Tags are matched by qName because the factory in load is not made namespace-aware, so
        // localName cannot be relied on. Unknown tags change nothing.
        if (qName.equals("Conversation"))
        {
            lastConversation = null;
        }    
        else if (qName.equals("Sentence"))
        {
            if (lastSentence != null && lastSentence._text != null)
                lastSentence._text = lastSentence._text.trim();
            lastSentence = null;
        }
        else if (qName.equals("Choice"))
        {
            lastChoice = null;
        }
        else if (qName.equals("Option"))
        {
            if (lastOption != null && lastOption._text != null)
                lastOption._text = lastOption._text.trim();
            lastOption = null;
        }
    }

    /**
     * Children require an open parent: Sentence and Speaker need a Conversation, Choice needs a
     * Sentence, and Option needs a Choice. Otherwise the matching last* field is null and a
     * NullPointerException leaves the parser, which load's catch blocks do not handle.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes)
    {
        if (qName.equals("Conversation"))
        {
            Conversation c = new Conversation();
            
            //
            // La lectura de los atributos va asi: Basicamente la magia de una 
            // convencion. Cada variable se llamarasiempre igual que el atributo
            // pero con un "_" antepuesto, por ejemplo " id" ---> "_id". 
            // Entonces si hicieron el esquema correctamente, esto va hacer 
            // ciencia catolica. 
            //
            for (int i = 0; i < attributes.getLength(); i++)
            {
                try
                {
                    // getField sees only public fields, so attribute "id" sets public field "_id".
                    // An attribute with no such field, or a field that is not a String, throws.
                    // The error is logged, that attribute is skipped and the element is still
                    // added.
                    Conversation.class.getField("_"+attributes.getQName(i)).
                            set( c , attributes.getValue(i) );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            lastConversation = c;
            
            // Added on the start tag, so the result keeps document order.
            _conversations.add(c);
        }
        else if (qName.equals("Sentence"))
        {
            Sentence s = new Sentence();
            
            //
            // Igual que arriba.
            //
            for (int i = 0; i < attributes.getLength(); i++)
            {
                try
                {
                    Sentence.class.getField("_"+attributes.getQName(i)).
                            set( s , attributes.getValue(i) );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            lastSentence = s;
            
            lastConversation.getSentences().add(s);
        }
        else if (qName.equals("Choice"))
        {
            Choice c = new Choice();
 
            //
            // Igual que arriba.
            //
            for (int i = 0; i < attributes.getLength(); i++)
            {
                try
                {
                    Choice.class.getField("_"+attributes.getQName(i)).
                            set( 
                                c, 
                                attributes.getValue(i) 
                            );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            lastChoice = c;
            
            // A second Choice in the same Sentence replaces the first.
            lastSentence._choice = lastChoice;
        }
        else if (qName.equals("Option"))
        {
            Option o = new Option();
 
            //
            // Igual que arriba.
            //
            for (int i = 0; i < attributes.getLength(); i++)
            {
                try
                {
                    Option.class.getField("_"+attributes.getQName(i)).
                            set( 
                                o, 
                                attributes.getValue(i) 
                            );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            lastOption = o;
            
            lastChoice._options.add(lastOption);
        }
        else if (qName.equals("Speaker"))
        {
            Speaker s = new Speaker();

            //
            // Igual que arriba.
            //
            for (int i = 0; i < attributes.getLength(); i++)
            {
                try
                {
                    Speaker.class.getField("_"+attributes.getQName(i)).
                            set( s , attributes.getValue(i) );
                }
                catch (Exception ex)
                {
                    Logger.getLogger(Conversation.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // Speakers are stored per conversation and in getSpeaker's map, keyed by their _id.
            lastConversation.addSpeaker(s);
            _speakers.put(s._id, s);
        }
    }
}
