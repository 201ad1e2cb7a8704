/*
 * A background cloud that enters at the right edge, at a random height in the top third of the
 * screen. It drifts left at a fifth of the obstacle scroll speed and follows the scenery's
 * vertical scroll. Scenery calls spawn then start to launch it, then move and draw on each update;
 * once it is fully past the left edge it resets and is free again.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

import java.util.Random;

public final class Cloud
{
    public int speed;
    /**
     * These sizes are shared by all clouds and taken from cloud frame 0, so every frame is drawn
     * stretched into a box of that size.
     */
    public static int width = 0;
    public static int height = 0;
    
    public Rect bounds = null;
    
    private int baseY;
    private int spriteIndex;
    
    private boolean active;
    
    public Cloud()
    {
        width = Scenery.cloudBitmaps[0].getWidth();
        height = Scenery.cloudBitmaps[0].getHeight();
        bounds = new Rect();
        
        reset();
    }
    
    private void reset()
    {
        speed = 0;
        spriteIndex = new Random().nextInt(4);
        bounds.setEmpty();
        active = false;
    }
    
    public final void spawn()
    {
        baseY = new Random().nextInt(GameAssets.screenHeight / 3);
        setPosition(GameAssets.screenWidth, baseY + Scenery.bg1Height - Scenery.srcBg1.bottom);
    }
    
    private void setPosition(int x, int y)
    {
        bounds.left = x;
        bounds.right = bounds.left + width;
        bounds.top = y;
        bounds.bottom = bounds.top + height;
    }
    
    public final void start()
    {
        speed = Obstacle.scrollSpeed / 5;
        active = true;
    }
    
    public final boolean isActive()
    {
        return active;
    }
    
    public final void move()
    {
        if (active)
        {
            // Adding bg1Height minus srcBg1.bottom moves the cloud down by however far the scenery
            // window has scrolled up; with the window at rest this offset is 0.
            setPosition(bounds.left - speed, baseY + Scenery.bg1Height - Scenery.srcBg1.bottom);
            speed = Obstacle.scrollSpeed / 5;
            
            if (bounds.right < 0)
            {
                reset();
            }
        }
    }
    
    public final void draw(Canvas c)
    {
        if (active)
        {
            BitmapHelper.drawBitmapRect(c, Scenery.cloudBitmaps[spriteIndex], null, bounds, null);
        }
    }
}
