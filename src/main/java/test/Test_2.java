/*
 * Shows a 600x600 LWJGL window. create opens the display, keyboard and mouse, sets up GL state,
 * and builds two textured quads that are handed to a Renderer once. run then repeats the
 * update/render cycle at up to 60 frames per second until the window is closed or Escape is
 * pressed. main calls create, then run, and destroy in its finally block. The shader helpers and
 * drawImmediateMode are not called from this flow.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.Util;
import org.newdawn.slick.opengl.Texture;

import renderer.QuadInfo;
import renderer.Renderer;

import textures.TextureHandler;
import textures.TextureManager;

public class Test_2 {

    public static final int DISPLAY_HEIGHT = 600;
    public static final int DISPLAY_WIDTH = 600;
    /**
     * Attribute slots bound to the shader inputs in_Position and in_Color in CreateShaders.
     */
    public static final int POSITION_INDEX = 0;
    public static final int COLOR_INDEX = 1;
    /**
     * Float.SIZE is 32 bits, so this is 4 bytes and VEC4_BYTES is 16.
     */
    public static final int FLOAT_NUM_BYTES = Float.SIZE / 8;
    public static final int INT_NUM_BYTES = Integer.SIZE / 8;
    public static final int VEC4_BYTES = 4 * FLOAT_NUM_BYTES;
    int VertexShaderId;
    int FragmentShaderId;
    int ProgramId;
    int VaoId;
    int VboId;
    int IndexBufferId;
    Renderer _renderer;
    //Se crea el programa
    public void create() throws LWJGLException,Exception {

        DisplayMode d = new DisplayMode(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        Display.setDisplayMode(d);
        Display.setFullscreen(false);
        Display.setTitle("Shaders and buffers in LWJGL");
        // The display must exist before initGL, because every GL call needs its current context.
        Display.create();

        Keyboard.create();

        Mouse.setGrabbed(false);
        Mouse.create();

        initGL();
        resizeGL();

    }

    void CreateShaders() throws IOException {

        //Load Vertex Shader
        String VertexShader = readShaderSourceCode("assets/chap2.vert");
        VertexShaderId = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
        // Util.checkGLError throws as soon as the preceding GL call has left an error, so each
        // step fails at its own point.
        Util.checkGLError();
        GL20.glShaderSource(VertexShaderId, VertexShader);
        Util.checkGLError();
        GL20.glCompileShader(VertexShaderId);
        Util.checkGLError();


        System.out.println("Vertex shader compilation:");
        printShaderLog(VertexShaderId);
        Util.checkGLError();


        //Load Fragment Shader
        String FragmentShader = readShaderSourceCode("assets/chap2.frag");
        FragmentShaderId = GL20.glCreateShader(GL20.GL_FRAGMENT_SHADER);
        Util.checkGLError();
        GL20.glShaderSource(FragmentShaderId, FragmentShader);
        Util.checkGLError();
        GL20.glCompileShader(FragmentShaderId);
        Util.checkGLError();


        System.out.println("Fragment shader compilation:");
        printShaderLog(FragmentShaderId);

         //Create the program object
        ProgramId = GL20.glCreateProgram();
        Util.checkGLError();
        GL20.glAttachShader(ProgramId, VertexShaderId);
        Util.checkGLError();
        GL20.glAttachShader(ProgramId, FragmentShaderId);
        Util.checkGLError();
        // Attribute bindings take effect only when the program is linked, so they must come before
        // glLinkProgram.
        GL20.glBindAttribLocation(ProgramId, POSITION_INDEX, "in_Position");
        GL20.glBindAttribLocation(ProgramId, COLOR_INDEX, "in_Color");

        //Link program
        GL20.glLinkProgram(ProgramId);
        Util.checkGLError();


        System.out.println("Program linking:");
        printProgramLog(ProgramId);
        Util.checkGLError();


        //Make program current
        GL20.glUseProgram(ProgramId);
        Util.checkGLError();
        Util.checkGLError();
    }

    public static String readShaderSourceCode(String file) throws IOException {

        // Each line is appended followed by a newline, so the result ends with one; an empty file
        // yields an empty string.
        String code = "", line;
        BufferedReader reader = new BufferedReader(new FileReader(file));

        try (reader) {
            while ((line = reader.readLine()) != null) {
                code += line + "\n";
            }
        }

        return code;
    }

    public static void printShaderLog(int id) {

        // The reported length is passed as the maximum number of characters to fetch, so the whole
        // log is read in one call.
        int logLength = GL20.glGetShader(id, GL20.GL_INFO_LOG_LENGTH);
        Util.checkGLError();
        System.out.println("  Log (length " + logLength + " chars)");
        String log = GL20.glGetShaderInfoLog(id, logLength);
        Util.checkGLError();

        for (String line : log.split("\n")) {
            System.out.println("  " + line);
        }
        System.out.println("");
    }

    public static void printProgramLog(int programId) {

        int logLength = GL20.glGetProgram(programId, GL20.GL_INFO_LOG_LENGTH);
        Util.checkGLError();
        System.out.println("  Log (length " + logLength + " chars)");
        String log = GL20.glGetProgramInfoLog(programId, logLength);
        Util.checkGLError();

        for (String line : log.split("\n")) {
            System.out.println("  " + line);
        }
        System.out.println("");
    }

    void DestroyShaders() {

        Util.checkGLError();
    }

    public void destroy() {

        Mouse.destroy();
        Keyboard.destroy();
        Display.destroy();
    }

    public void initGL() throws IOException {

        GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);       //Background
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_LIGHTING);

        // init must run before getInstance so the manager is built with the LWJGL implementation.
        TextureManager.init(TextureManager.Implementation.LWJGL);
        TextureManager tM = TextureManager.getInstance();
        TextureHandler tH = tM.getTexture("/test/missing.png");

        // Initialise the renderer
        _renderer = new Renderer();

        // The sign term (2*i-1) is -1 for i=0 and +1 for i=1, placing the first quad's right-side
        // vertices at x=-0.5 and the second's at x=+0.5. Vertices 1 to 3 get red, green and blue
        // respectively.
        for(int i = 0; i < 2; i++)
        {
            QuadInfo q = new QuadInfo();

            q.vertices[1].position[0] = (2 * i - 1) * .5f;
            q.vertices[1].rgba[0] = 1.f;
            q.vertices[1].textureCoords[0] = 1.f;

            q.vertices[2].position[0] = (2 * i - 1) * .5f;
            q.vertices[2].position[1] = .5f;
            q.vertices[2].rgba[1] = 1.f;
            q.vertices[2].textureCoords[0] = 1.f;
            q.vertices[2].textureCoords[1] = 1.f;

            q.vertices[3].position[1] = .5f;
            q.vertices[3].rgba[2] = 1.f;
            q.vertices[3].textureCoords[0] = 1.f;

            // The handler's object is cast to the Slick texture type to obtain the GL texture id
            // that the renderer binds.
            q.textureID = ((Texture) tH.get()).getTextureID();
            
            // The quads are batched once here, and performRender draws the batch again every
            // frame.
            _renderer.batchQuad(q);
        }

    }

    public void processKeyboard() {
    }

    public void processMouse() {
    }

    public void render() throws LWJGLException {
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        Util.checkGLError();
        _renderer.performRender();
    }

    void drawImmediateMode() {
        GL11.glBegin(GL11.GL_TRIANGLES);
        GL11.glColor3f(1.f, 0.f, 0.f);  GL11.glVertex3f(-.5f, -.5f, 0.f);
        GL11.glColor3f(0.f, 1.f, 0.f);  GL11.glVertex3f(.5f, -.5f, 0.f);
        GL11.glColor3f(0.f, 0.f, 1.f);  GL11.glVertex3f(.5f, .5f, 0.f);
        GL11.glEnd();
    }

    public void resizeGL() {
        GL11.glViewport(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
    }

    public void run() throws LWJGLException {

        // Checked once per frame, so a close request or Escape ends the loop after the current
        // frame.
        while (!Display.isCloseRequested() && !Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {

            if (Display.isVisible()) {

                processKeyboard();
                processMouse();
                update();
                render();

            } else {

                // While hidden, a frame is rendered only if the display needs repainting, and the
                // 100 ms sleep keeps the loop from spinning.
                if (Display.isDirty()) {
                    render();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
            // Display.update shows the rendered frame and polls input, and sync(60) caps the loop
            // at 60 iterations per second.
            Display.update();
            Display.sync(60);
        }
    }
    //Game logic

    public void update() {
    }

    public static void main(String[] args) {

        // Stays null if construction fails, so the finally block only tears down devices when an
        // instance exists.
        Test_2 main = null;
        try {

            main = new Test_2();
            main.create();
            main.run();
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {

            if (main != null) {
                main.destroy();
            }
        }
    }
}
