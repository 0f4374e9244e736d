import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    public static void init() {}

 public static Image[] frames;
    public int offsetX, offsetY;
    private short[] data=null;
    private int imageIndex;
    public int frameWidth, frameHeight, shiftX, shiftY;
    private int anchorX, anchorY, frameCount=-1;
    
    /*
    * Sprite constructor, loads the image table on first use
    *   sp_w          - frame width
    *   sp_h          - frame height
    *   offsetX       - horizontal position of the frame inside the image
    *   offsetY       - vertical position of the frame inside the image
    *   xx, yy        - drawing offset subtracted from the target position
    *   imageIndex    - index into the image table
    */
    public Sprite(int sp_w, int sp_h, int offsetX, int offsetY, int xx, int yy, int imageIndex) {
        
            if(frames==null) {
                // The table is loaded once and shared by all sprites; a missing resource leaves a
                // null entry.
                frames = new Image[42];
                for(int i=0;i<frames.length;i++) {
                // Names are zero padded to two digits, so index 7 loads "/i07" and index 12 loads
                // "/i12".
                frames[i] = loadImage("i"+((i<10)?"0"+(i%10):String.valueOf(i)));
                        
                }
            }

        this.frameWidth=sp_w;
        this.frameHeight=sp_h;
        this.offsetX=xx;
        this.offsetY=yy;
        this.imageIndex=imageIndex;
        this.anchorX=offsetX;
        this.anchorY=offsetY;
        
    }
    
     /*
    * Sprite constructor for a strip of repeated frames
    *   sp_w          - frame width
    *   sp_h          - frame height
    *   offsetX       - horizontal position of the frame inside the image
    *   offsetY       - vertical position of the frame inside the image
    *   mm            - number of frames drawn side by side
    *   imageIndex    - index into the image table
    */
    public Sprite(int sp_w, int sp_h, int offsetX, int offsetY, boolean ff, int mm, int imageIndex) {

        this.frameWidth=sp_w;
        this.frameHeight=sp_h;
        this.imageIndex=imageIndex;
        this.anchorX=offsetX;
        this.anchorY=offsetY;
        this.frameCount=mm;
        
    }

    private Hashtable indexMap;
    /*
    * Sprite constructor for a frame table
    *   imageIndex    - index into the image table
    *   offsetX       - drawing offset X
    *   offsetY       - drawing offset Y
    *   data          - four values per frame: width, height, x and y inside the image
    */
    public Sprite(int imageIndex, int offsetX, int offsetY,short[] data) {
        
            // Only this constructor creates indexMap, so mapIndex works only on table sprites.
            indexMap=new Hashtable();
        
        this.imageIndex=imageIndex;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.data=data;
        
    }
    
    
    /**
     * Maps a caller index to row num of data; the first mapped row also sets frameWidth and
     * frameHeight.
     */
    public void mapIndex(int num, int index) {
        
        indexMap.put(new Integer(index), new Integer(num));
  
         if(frameWidth==0) {
        // Each row holds four shorts, so row num starts at num*4.
        frameWidth=data[(num<<2)+0];
        frameHeight=data[(num<<2)+1];
        }
        
    }
    
    
    
    
    public void draw(Graphics g, int x, int y, int anchor) {   
        
        drawFrame(g, x, y, anchor, 0, false);
        
    }

    public void draw(Graphics g, int x, int y, int anchor, int index) {   
        
        drawFrame(g, x, y, anchor, index, false);
        
    }

    public void drawFrame(Graphics g, int x, int y, int anchor, int index, boolean clipped) {
   
        
        if(data!=null) {
            

            // An index that was never mapped gives null here and throws NullPointerException.
            index=((Integer)indexMap.get(new Integer(index))).intValue();

            
        int sp_width,sp_height,x_offset,y_offset;
        int index2=index<<2;
        sp_width=data[index2];
        sp_height=data[index2+1];
        x_offset=data[index2+2];
        y_offset=data[index2+3];
        
        if ((anchor & Graphics.HCENTER) != 0) {
            x-=(sp_width>>1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x-=sp_width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y-=(sp_height>>1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y-=sp_height;
        }

        
            int a,b,c,d;
            a=g.getClipX();
            b=g.getClipY();
            c=g.getClipWidth();
            d=g.getClipHeight();
            
            // keep the frame from reaching below the current clip
            if(y-offsetY+sp_height>b+d) {
                sp_height-=(y-offsetY+sp_height)-(b+d);
            }
            
        // The clip limits drawing to one frame of the shared image, which is then shifted so that
        // frame lands at the target.
        g.setClip(x-offsetX,y-offsetY, sp_width, sp_height);
        
            g.drawImage(frames[imageIndex], x-x_offset-offsetX, y-y_offset-offsetY,20);
            
            // The caller's clip is restored after every draw.
            g.setClip(a,b,c,d);
            
        } else {
        try {

        if ((anchor & Graphics.HCENTER) != 0) {
            x-=(frameWidth>>1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x-=frameWidth;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y-=(frameHeight>>1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y-=frameHeight;
        }
        
       
        int a,b,c,d,i;
        
        shiftX=-offsetX;
        shiftY=-offsetY;
        
           
            a=g.getClipX();
            b=g.getClipY();
            c=g.getClipWidth();
            d=g.getClipHeight();
            
            // Strip mode draws frameCount frames side by side, each clipped to its own cell.
            if(frameCount>1) {
             
                for(i=0;i<frameCount;i++) {
                   g.setClip(x+shiftX+i*frameWidth, y+shiftY, frameWidth, frameHeight);
                  g.drawImage(frames[imageIndex], x+shiftX-anchorX+i*frameWidth, y+shiftY-anchorY, 20);
                }
            
            } else {
                // 240 is the right screen edge tested here; only the left and top edges are cut
                // below.
                if(!(x+shiftX>=0&&y+shiftY>=0&&x+shiftX+frameWidth<=240)) {
                // partly off screen: cut the clip at the screen edge
                int m=x+shiftX,k=y+shiftY,n=0,o=0;

                if(x+shiftX<0) {
               n=-m; 
                m=0;
                
                }
                if(y+shiftY<0) {
                    o=-k;
                    k=0;
                }

                // When clipped is true the caller's clip is kept as it is.
                if(!clipped) g.setClip(m, k, frameWidth-n, frameHeight-o);
                } else {
                    
                // Fully on screen: the clip is cut only where the frame starts left of or above
                // the current clip.
                if(!clipped) g.setClip(((x+shiftX<a)?a:x+shiftX), ((y+shiftY<b)?b:y+shiftY),((x+shiftX<a)?frameWidth-(a-(x+shiftX)):frameWidth),((y+shiftY<b)?frameHeight-(b-(y+shiftY)):frameHeight));
                }
            g.drawImage(frames[imageIndex], x+shiftX-anchorX, y+shiftY-anchorY, 20);
            }

            g.setClip(a,b,c,d);
        
            } catch (Exception e) {
            }
    }
    }
    
    public static Image loadImage(String name) {
        
        try {
            return Image.createImage("/"+name);
        } catch (Exception e) { 
            
        }

        return null;
        
    }
       
}
