package renderer;

/**
 * The four vertices of a textured, coloured quad and the GL id of its texture.
 */
public class QuadInfo
{
    public static class Vertex
    {
        public float[] position = new float[2];
        public float[] rgba = new float[4];
        public float[] textureCoords = new float[2];
    }

    public Vertex[] vertices = { new Vertex(), new Vertex(), new Vertex(), new Vertex() };

    public int textureID;
}
