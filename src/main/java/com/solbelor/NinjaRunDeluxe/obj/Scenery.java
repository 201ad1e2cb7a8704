/*
 * Holds the background as static state: a tall bg1 seen through a vertical window, two layers bg2
 * and bg3 that scroll sideways, and four clouds. load must run first, then update scrolls the
 * layers and spawns and moves clouds, and draw paints bg1, bg2, bg3 and then the clouds. The gap
 * between bg1Height and srcBg1.bottom is the vertical scroll offset that clouds, crows, shurikens
 * and the rope add to their y positions.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.halloween.R;

import java.util.Random;

public final class Scenery
{
    public static int layer2Speed;
    public static int layer3Speed;
    
    public static Rect srcBg1 = null;
    public static Rect srcBg2 = null;
    public static Rect srcBg3 = null;
    public static Rect dstBg2 = null;
    public static Rect dstBg3 = null;
    public static Bitmap bg1 = null;
    public static Bitmap bg2 = null;
    public static Bitmap bg3 = null;
    public static int bg1Width;
    public static int bg1Height;
    public static int bg2Width;
    public static int bg2Height;
    public static int bg3Width;
    public static int bg3Height;
    public static Cloud[] clouds;
    public static Bitmap[] cloudBitmaps = null;
    
    private static int nextCloud;
    
    public static void load(Context context)
    {
        final Resources res = context.getResources();
        bg1 = BitmapHelper.loadScaledBitmap(bg1, R.drawable.bg1, res, GameAssets.scaleX, GameAssets.scaleY);
        bg2 = BitmapHelper.loadScaledBitmap(bg2, R.drawable.bg2, res, GameAssets.scaleX, GameAssets.scaleY);
        bg3 = BitmapHelper.loadScaledBitmap(bg3, R.drawable.bg3, res, GameAssets.scaleX, GameAssets.scaleY);
        
        bg1Width = bg1.getWidth();
        bg1Height = bg1.getHeight();
        bg2Width = bg2.getWidth();
        bg2Height = bg2.getHeight();
        bg3Width = bg3.getWidth();
        bg3Height = bg3.getHeight();
        
        // The rectangles and clouds are created only on the first load, so a later load keeps the
        // current scroll positions while the speeds and nextCloud are reset.
        if (srcBg1 == null)
        {
            srcBg1 = new Rect();
            srcBg1.left = 0;
            srcBg1.right = GameAssets.screenWidth;
            // The window starts on the bottom half of bg1, which draw stretches over the whole
            // screen.
            srcBg1.top = bg1.getHeight() / 2;
            srcBg1.bottom = bg1Height;
        }
        
        if (srcBg2 == null)
        {
            srcBg2 = new Rect();
            srcBg2.left = 0;
            srcBg2.right = GameAssets.screenWidth;
            srcBg2.top = 0;
            srcBg2.bottom = bg2Height;
        }
        
        if (srcBg3 == null)
        {
            srcBg3 = new Rect();
            srcBg3.left = 0;
            srcBg3.right = GameAssets.screenWidth;
            srcBg3.top = 0;
            srcBg3.bottom = bg3Height;
        }
        
        if (dstBg2 == null)
        {
            dstBg2 = new Rect();
            dstBg2.left = 0;
            dstBg2.right = GameAssets.screenWidth;
            dstBg2.bottom = GameAssets.screenHeight;
            dstBg2.top = dstBg2.bottom - bg2Height;
        }
        
        if (dstBg3 == null)
        {
            dstBg3 = new Rect();
            dstBg3.set(dstBg2);
        }
        
        layer2Speed = 0;
        layer3Speed = 0;
        
        // Cloud bitmaps are loaded before any Cloud is built, because each Cloud constructor reads
        // cloudBitmaps[0] for its size.
        cloudBitmaps = BitmapHelper.loadBitmapFrames(cloudBitmaps, context, "cloud", 4, GameAssets.scaleX, GameAssets.scaleY);
        nextCloud = 0;
        if (clouds == null)
        {
            clouds = new Cloud[4];
            for (int i = 0; i < clouds.length; ++i)
            {
                clouds[i] = new Cloud();
            }
        }
    }
    
    public static void draw(Canvas c)
    {
        BitmapHelper.drawBitmapRect(c, bg1, srcBg1, GameAssets.screenRect, null);
        
        BitmapHelper.drawBitmapRect(c, bg2, srcBg2, dstBg2, null);
        BitmapHelper.drawBitmapRect(c, bg3, srcBg3, dstBg3, null);
        
        for (int i = 0; i < clouds.length; ++i)
        {
            clouds[i].draw(c);
        }
    }
    
    public static void update()
    {
        ///////////////////
        // Scroll layers
        ///////////////////
        
        // Layer 2
        srcBg2.left += layer2Speed;
        srcBg2.right = srcBg2.left + GameAssets.screenWidth;
        // The window wraps back to 0 once it reaches the right edge. With bg2Width 1600,
        // screenWidth 800 and speed 5, a left of 795 becomes 800, so right hits 1600 and both
        // reset.
        if (srcBg2.right >= bg2Width)
        {
            srcBg2.left = 0;
            srcBg2.right = srcBg2.left + GameAssets.screenWidth;
        }
        
        // Resize
        dstBg2.top = GameAssets.screenHeight - bg2Height + bg1Height - Scenery.srcBg1.bottom;
        // The line above pins the layer to the bottom of the screen, then shifts it down by the
        // same vertical scroll offset the moving objects use.
        dstBg2.bottom = dstBg2.top + bg2Height;
        
        // Layer 3
        srcBg3.left += layer3Speed;
        srcBg3.right = srcBg3.left + GameAssets.screenWidth;
        if (srcBg3.right >= bg3Width)
        {
            srcBg3.left = 0;
            srcBg3.right = srcBg3.left + GameAssets.screenWidth;
        }
        
        // Resize
        dstBg3.top = GameAssets.screenHeight - bg3Height + bg1Height - Scenery.srcBg1.bottom;
        dstBg3.bottom = dstBg3.top + bg3Height;
        
        // Clouds
        if (!clouds[nextCloud].isActive())
        {
            // Only the cloud at nextCloud is tried, so while it is still active no new cloud
            // appears, even if others are free. Otherwise each update has a 1-in-80 chance to
            // launch it and move nextCloud on in turn.
            if (new Random().nextInt(80) == 0)
            {
                clouds[nextCloud].spawn();
                clouds[nextCloud].start();
                nextCloud = (nextCloud + 1) % clouds.length;
            }
        }
        for (int i = 0; i < clouds.length; ++i)
        {
            clouds[i].move();
        }
    }
    
    public static void scrollUp(int y)
    {
        // Raising the window by y grows the scroll offset by y: 20 lowers bottom from 600 to 580,
        // and everything that uses the offset moves down 20 px. Only scrollDown clamps.
        Scenery.srcBg1.top -= y;
        Scenery.srcBg1.bottom -= y;
    }
    
    public static void scrollDown(int y)
    {
        Scenery.srcBg1.top += y;
        Scenery.srcBg1.bottom += y;
        
        // Going past the bottom of bg1 snaps the window back to the bottom half set in load.
        if(Scenery.srcBg1.bottom > bg1Height){
        	Scenery.srcBg1.bottom = Scenery.bg1.getHeight();
        	Scenery.srcBg1.top = Scenery.bg1.getHeight() / 2;
        }
    }
    
    public static void setSpeed(int speed)
    {
        // These are integer divisions, so speed 10 gives 3 and 5, and any speed below 3 leaves
        // layer 2 still.
        layer2Speed = speed / 3;
        layer3Speed = speed / 2;
    }
}
