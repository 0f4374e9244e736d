/*
 * Keeps a Graphics in a static field, so every instance shares the one that
 * GraphicsHolder.bindGraphics sets.
 */
import javax.microedition.lcdui.Graphics;

public class Blender {

    static public Graphics graphics;

    public void blend(
    int[] _source,
    int sourceOffset,
    int[] _dst,
    int dstOffset,
    int len,
    int weight
    ) {
    }
}
