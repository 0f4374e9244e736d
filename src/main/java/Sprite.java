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
    private int imageX, imageY, frameCount=-1;
    
    /*
    * Sprite constructor, loads the image table on first use
    *   width         - frame width
    *   height        - frame height
    *   imageX        - horizontal position of the frame inside the image
    *   imageY        - vertical position of the frame inside the image
    *   offsetX, offsetY - drawing offset subtracted from the target position
    *   imageIndex    - index into the image table
    */
    public Sprite(int width, int height, int imageX, int imageY, int offsetX, int offsetY, int imageIndex) {
        
            if(frames==null) {
                // The table is loaded once and shared by all sprites; a missing resource leaves a
                // null entry.
                frames = new Image[42];
                for(int i=0;i<frames.length;i++) {
                // Names are zero padded to two digits, so index 7 loads "/i07" and index 12 loads
                // "/i12".
                frames[i] = loadImage("i"+((i<10)?"0"+i:String.valueOf(i)));
                        
                }
            }

        this.frameWidth=width;
        this.frameHeight=height;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.imageIndex=imageIndex;
        this.imageX=imageX;
        this.imageY=imageY;
        
    }
    
     /*
    * Sprite constructor for a strip of repeated frames
    *   width         - frame width
    *   height        - frame height
    *   imageX        - horizontal position of the frame inside the image
    *   imageY        - vertical position of the frame inside the image
    *   strip         - marks this form apart from the one above
    *   count         - number of frames drawn side by side
    *   imageIndex    - index into the image table
    */
    public Sprite(int width, int height, int imageX, int imageY, boolean strip, int count, int imageIndex) {

        this.frameWidth=width;
        this.frameHeight=height;
        this.imageIndex=imageIndex;
        this.imageX=imageX;
        this.imageY=imageY;
        this.frameCount=count;
        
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

            
        int width,height,frameX,frameY;
        int row=index<<2;
        width=data[row];
        height=data[row+1];
        frameX=data[row+2];
        frameY=data[row+3];
        
        if ((anchor & Graphics.HCENTER) != 0) {
            x-=(width>>1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x-=width;
        }

        if ((anchor & Graphics.VCENTER) != 0) {
            y-=(height>>1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y-=height;
        }

        
            int clipX,clipY,clipWidth,clipHeight;
            clipX=g.getClipX();
            clipY=g.getClipY();
            clipWidth=g.getClipWidth();
            clipHeight=g.getClipHeight();
            
            // keep the frame from reaching below the current clip
            if(y-offsetY+height>clipY+clipHeight) {
                height-=(y-offsetY+height)-(clipY+clipHeight);
            }
            
        // The clip limits drawing to one frame of the shared image, which is then shifted so that
        // frame lands at the target.
        g.setClip(x-offsetX,y-offsetY, width, height);
        
            g.drawImage(frames[imageIndex], x-frameX-offsetX, y-frameY-offsetY,Graphics.TOP|Graphics.LEFT);
            
            // The caller's clip is restored after every draw.
            g.setClip(clipX,clipY,clipWidth,clipHeight);
            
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
        
       
        int clipX,clipY,clipWidth,clipHeight,i;
        
        shiftX=-offsetX;
        shiftY=-offsetY;
        
           
            clipX=g.getClipX();
            clipY=g.getClipY();
            clipWidth=g.getClipWidth();
            clipHeight=g.getClipHeight();
            
            // Strip mode draws frameCount frames side by side, each clipped to its own cell.
            if(frameCount>1) {
             
                for(i=0;i<frameCount;i++) {
                   g.setClip(x+shiftX+i*frameWidth, y+shiftY, frameWidth, frameHeight);
                  g.drawImage(frames[imageIndex], x+shiftX-imageX+i*frameWidth, y+shiftY-imageY, Graphics.TOP|Graphics.LEFT);
                }
            
            } else {
                // 240 is the right screen edge tested here; only the left and top edges are cut
                // below.
                if(!(x+shiftX>=0&&y+shiftY>=0&&x+shiftX+frameWidth<=240)) {
                // partly off screen: cut the clip at the screen edge
                int left=x+shiftX,top=y+shiftY,cutX=0,cutY=0;

                if(x+shiftX<0) {
               cutX=-left; 
                left=0;
                
                }
                if(y+shiftY<0) {
                    cutY=-top;
                    top=0;
                }

                // When clipped is true the caller's clip is kept as it is.
                if(!clipped) g.setClip(left, top, frameWidth-cutX, frameHeight-cutY);
                } else {
                    
                // Fully on screen: the clip is cut only where the frame starts left of or above
                // the current clip.
                if(!clipped) g.setClip(((x+shiftX<clipX)?clipX:x+shiftX), ((y+shiftY<clipY)?clipY:y+shiftY),((x+shiftX<clipX)?frameWidth-(clipX-(x+shiftX)):frameWidth),((y+shiftY<clipY)?frameHeight-(clipY-(y+shiftY)):frameHeight));
                }
            g.drawImage(frames[imageIndex], x+shiftX-imageX, y+shiftY-imageY, Graphics.TOP|Graphics.LEFT);
            }

            g.setClip(clipX,clipY,clipWidth,clipHeight);
        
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
