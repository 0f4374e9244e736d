/*
 * Stores a Graphics in Blender's static field and returns one shared Blender, so each call
 * replaces the previous binding.
 */
import javax.microedition.lcdui.Graphics;

public class GraphicsHolder {
	
	static private Blender blendCanvas = new Blender();
	
	static public Blender bindGraphics(Graphics g) {
		Blender.graphics = g;
		return blendCanvas;
	}
	
}
