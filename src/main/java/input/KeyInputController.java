package input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/**
 * Keeps the state of MAX_KEYS buttons, indexed by the access constants. Key events write
 * actual_state, and the game loop reads isPressed and hasPressed and calls commitChanges once per
 * update.
 */
public class KeyInputController implements KeyListener {

	/** El maximo de llaves posiblemente mapeadas en el controlador. */
	protected static final int MAX_KEYS = 9;
	/**
	 * Snapshot entries mean: 1, the key changed and counts as pressed; -1, it changed otherwise;
	 * 0, no change.
	 */
	private static final int SNAPSHOT_PRESSED_KEY = 1;
	private static final int SNAPSHOT_RELEASED_KEY = -1;
	
	////////////////////////////////////////////////////////////////////////	
	//
	// ESTADO ACTUAL Y ANTERIOR AL ULTIMO UPDATE (KEYPRESSED,KEYRELEASED).
	//
	// Todos inicializados en false . 
	//
	/////////////////////////////////////////////////////////////////////////
	
	/** El estado de las llaves en el ultimo update del controlador. */
	protected boolean[] last_state = new boolean[MAX_KEYS];
	
	/** Para llevar el estado en este momento. */
	protected boolean[] actual_state = new boolean[MAX_KEYS];
	
 	////////////////////////////////////////////////////////////////////////////
	//
	//	 CODIGOS DE CADA BOTON. Por defecto, flechas, D, S, A, Enter y 1.
	//
	/////////////////////////////////////////////////////////////////////////
	private int LEFT_KEY = KeyEvent.VK_LEFT;
	private int RIGHT_KEY = KeyEvent.VK_RIGHT;
	private int DOWN_KEY = KeyEvent.VK_DOWN;
	private int UP_KEY = KeyEvent.VK_UP;
	private int BUTTON1_KEY = KeyEvent.VK_D;
	private int BUTTON2_KEY = KeyEvent.VK_S;
	private int BUTTON3_KEY = KeyEvent.VK_A;
	private int START_KEY = KeyEvent.VK_ENTER;
        /**
         * -1 matches no key code, so exiting is off until setExitingKey is called.
         */
        private int EXITING_KEY = -1; // Ninguna tecla cierra el programa por defecto.
        protected int DEBUG_BUTTON_1 = KeyEvent.VK_1;
	
	////////////////////////////////////////////////////////////////////////
	//
	// ACCESS CONSTANTS.
	//
	// Constantes para que terceros puedan identificar los botones de una 
	// forma muy facil. Tambien son los indices de KEY_ARRAY y de los estados.
	//
        ////////////////////////////////////////////////////////////////////////
	public static final int UP = 0;
	/**
	 * These must stay within 0 to MAX_KEYS - 1 and match the positions in KEY_ARRAY and in the
	 * state arrays.
	 */
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int BUTTON1 = 4;
	public static final int BUTTON2 = 5;
	public static final int BUTTON3 = 6;
	public static final int START = 7;
	public static final int DEBUG1 = 8; // Para debugear durante la ejecucion del juego. 
	
	/**
	 * Field initializers run in textual order, so the *_KEY fields already hold their codes here.
	 * The array copies those values, so changing the fields later does not change the mapping;
	 * remapping goes through setMappedKey. The order follows the access constants, not the field
	 * declarations.
	 */
	protected int[] KEY_ARRAY = {UP_KEY, DOWN_KEY, LEFT_KEY, RIGHT_KEY, BUTTON1_KEY, BUTTON2_KEY,
			BUTTON3_KEY, START_KEY, DEBUG_BUTTON_1};
	
	/**
	 * Se le pasara un parametro booleano que indica si usa o no la 
	 * izquierda. En ese caso se mapean WASD para moverse y J, K, L para
	 * los botones.
	 */
	public KeyInputController(boolean left_handed)
	{
		// START and DEBUG1 keep Enter and 1 in both layouts.
		if (left_handed)
		{
			setMappedKey(LEFT, KeyEvent.VK_A);
			setMappedKey(RIGHT, KeyEvent.VK_D);
			setMappedKey(UP, KeyEvent.VK_W);
			setMappedKey(DOWN, KeyEvent.VK_S);
			setMappedKey(BUTTON1, KeyEvent.VK_J);
			setMappedKey(BUTTON2, KeyEvent.VK_K);
			setMappedKey(BUTTON3, KeyEvent.VK_L);
		}
	}
	
	/**
	 * Instancia un objeto controlador de X botones presionables., por 
	 * defecto, mapea las teclas especificadas por la constructora de izquierdo.
	 */
	public KeyInputController() 
	{
		// The no-argument constructor gives the left-handed layout (WASD, J, K, L). The arrow keys
		// need KeyInputController(false).
		this(true);
	}
	
	/**
	 * Establece una llave.
	 */
	public final void setMappedKey(int button , int keyCode)
	{
		// A button outside 0 to MAX_KEYS - 1 throws ArrayIndexOutOfBoundsException. Two buttons
		// may share a key code, and a press then sets both.
		KEY_ARRAY[button] = keyCode;
	}
	
	/**
	 * El mensaje inverso de setmappedKey. Los dado el codigo dado el 
	 * codigo de tecla o keycode, te retorna el boton correspondiente.
	 * En caso de no existir ninguno, retorna un -1.
	 */
	public int getMappedKey( int keyCode )
	{
	    // If a code is mapped to several buttons, the lowest index wins.
	    for (int i = 0; i < KEY_ARRAY.length; i++)
	    {
	        if (KEY_ARRAY[i] == keyCode)
	            return i;
	    }
	    
	    return -1;
	}
	
	/**
	 * Establece la llave que cierra el programa de inmediato.
	 */
	public void setExitingKey(int key)
	{
	    EXITING_KEY = key;
	}
	
	public boolean isPressed(int key) {
		if (key>=0 && key < MAX_KEYS)
			return actual_state[key];
		return false;
	}
	
	/**
	 * Returns true if the key went down since the last commitChanges, or if any stored snapshot
	 * marks it pressed.
	 */
	public boolean hasPressed(int key) {
		if (key>=0 && key < MAX_KEYS)
		{
                    // El input manager ha prendido un snapshot. 
                    // No podemos hacer el calculo default de "ha apretado 
                    // la tecla" porque el snapshot puede colocar
                    // cosas que no estan en este estado, por ejemplo,
                    // si hubo dos presiones pasadas, este codigo no se
                    // hubiera dado cuenta porque actual_state = true y 
                    // last_state = true. 
                    // Esto se resuelve, chequeando si el anterior snapshot 
                    // tiene checadas o no algun boton. 
                    // El primer snapshot presionado es el mas antiguo. 
                    for (int i = 0; i < _snapShots.size(); i++)
                    {
                        // A pressed entry counts even if a later snapshot marks the same key
                        // released.
                        if (_snapShots.get(i)[key] == SNAPSHOT_PRESSED_KEY)
                            return true;
                    }

                    // This is false while a key is simply held, because both states are true after
                    // a commit.
                    return actual_state[key] && !last_state[key];
		}
		return false;
	}

	@Override
	public void keyPressed(KeyEvent ke) 
	{
            synchronized (this)
            {
                // These are separate ifs rather than else-if, so one code mapped to several
                // buttons sets each of them.
                if (ke.getKeyCode() == KEY_ARRAY[LEFT]) {
                        actual_state[LEFT] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[UP]) {
                        actual_state[UP] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[DOWN]) {
                        actual_state[DOWN] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[RIGHT]) {
                        actual_state[RIGHT] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON1]) {
                        actual_state[BUTTON1] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON2]) {
                        actual_state[BUTTON2] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON3]) {
                        actual_state[BUTTON3] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[START]) {
                        actual_state[START] = true;
                }
                if (ke.getKeyCode() == KEY_ARRAY[DEBUG1]) {
                        actual_state[DEBUG1] = true;
                }
                if (ke.getKeyCode() == EXITING_KEY) {
                        // Runs after the state updates, while the lock is held. System.exit does
                        // not return normally here.
                        System.exit(0);
                }
            }
	}

	@Override
	public void keyReleased(KeyEvent ke) 
	{
            synchronized (this)
            {
                if (ke.getKeyCode() == KEY_ARRAY[LEFT]) {
                        actual_state[LEFT] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[UP]) {
                        actual_state[UP] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[DOWN]) {
                        actual_state[DOWN] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[RIGHT]) {
                        actual_state[RIGHT] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON1]) {
                        actual_state[BUTTON1] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON2]) {
                        actual_state[BUTTON2] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[BUTTON3]) {
                        actual_state[BUTTON3] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[START]) {
                        actual_state[START] = false;
                }
                if (ke.getKeyCode() == KEY_ARRAY[DEBUG1]) {
                        actual_state[DEBUG1] = false;
                }
            }            
	}

	/**
	 * Only pressed and released events drive the state.
	 */
	@Override
	public void keyTyped(KeyEvent ke) 
	{
		
	}
	
	/**
	 * Metodo para ser llamado dentro del update dle juego, establece el 
	 * estado anterior al ultimo update, igual al actual.
	 */
	public void commitChanges()
	{
		// Snapshots are not cleared here. Call clearSnapshots separately, or their pressed entries
		// keep hasPressed true.
		System.arraycopy(actual_state, 0, last_state, 0 , MAX_KEYS );
	}

        /** Un arraylist que contendra "snapshots". Cada uno nos dice que 
         * botones cambiaron en el momento en que se tomo. Los de arriba
         * hacen esto pero si se llama dos veces a esos metodos antes de hacer 
         * commit , el segundo llamado se daba cuenta del primer cambio. no queria
         * ese comportamiento. */
        private ArrayList<int[]> _snapShots = new ArrayList ( );
        
        /** Guarda un snapshot del actual momento. Mientras exista un snapshot 
         * con una tecla presionada, hasPressed() devolvera true para esa tecla. */
        public void takeSnapshot()
        {
            // Each call appends, so the list grows until clearSnapshots.
            _snapShots.add( snapShot () );
        }
        
        /** Descarta los snapshots tomados. */
        public void clearSnapshots()
        {
            _snapShots.clear();
        }
        
        /** Calcula el snapshot del momento actual sin guardarlo.*/
        public int[] snapShot()
        {
            int[] shot = new int[MAX_KEYS];
            
            for (int i = 0; i < MAX_KEYS; i++)
            {
                // Example: a key goes down, so actual is true and last is false; hasPressed is
                // true and the entry is 1. After commitChanges the key is let go: actual is false,
                // last is true, and the entry is -1, unless an earlier stored snapshot already
                // marks it pressed, in which case it is 1.
                shot[i] =  
                    // Si las teclas son iguales , no hubieron cambios.
                    (actual_state[i] != last_state [i]) ? 
                    // Es el unico caso que nos interesa.
                    (hasPressed ( i )   ?  SNAPSHOT_PRESSED_KEY : SNAPSHOT_RELEASED_KEY) : 
                    // No hivo cambio;
                    0;
            }
            
            return shot;
        }

}
