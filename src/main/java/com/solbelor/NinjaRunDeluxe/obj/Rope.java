/*
 * A rope running from the ninja's top-right corner up to a fixed height above the platform, drawn
 * as link images plus a top end. attach sets the link count and the first gaps from the ninja's
 * position. update pulls the right edge left by the scroll speed and gets new gaps from native
 * methods, and draw lays out the links from those gaps.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

public class Rope
{
    private Rect bounds = new Rect();
    
    private int linkGapX;
    private int linkGapY;
    private int linkCount;
    private int width;
    private boolean active;

    public Rope()
    {
        reset();
    }
    
    public final void reset()
    {
        active = false;
        bounds.setEmpty();
        linkCount = 2;
        linkGapX = 0;
        linkGapY = 0;
        width = 30;
    }
    
    public final void setWidth(int obstacleLeft, int obstacleRight)
    {
        width = obstacleRight - obstacleLeft;
    }
    
    public final void attach(Ninja ninja)
    {
        active = true;
        
        // Resize
        bounds.left = ninja.getRect().right;
        bounds.right = bounds.left + width;
        bounds.bottom = ninja.getRect().top;
        bounds.top = Scenery.bg1Height - 15 - Scenery.srcBg1.bottom + Platform.height;
        
        // There is one link per 10 px of height, so a 95 px drop gives 9 links. A count of 1 is
        // raised to 2 so that linkCount - 1 below is not zero.
        linkCount = (bounds.bottom - bounds.top) / 10;
        if (linkCount == 1)
        {
            linkCount = 2;
        }
        
        // With width 30 and 9 links, the horizontal gap is (30 - 10) / 8 = 2 px.
        linkGapX = ((bounds.right - bounds.left) - 10) / (linkCount - 1);
        linkGapY = 0;
    }
    
    public final void update(Ninja ninja)
    {
        if (active)
        {
            // Only the right edge moves, so the span shrinks by the scroll speed on each update,
            // while linkCount stays as attach set it.
            bounds.right -= Obstacle.scrollSpeed;
            
            // Resize
            bounds.bottom = ninja.getRect().top;
            bounds.top = Scenery.bg1Height - 15 - Scenery.srcBg1.bottom + Platform.height;
            
            linkGapX = jniCaculateX(bounds.right, bounds.left, linkCount);
            linkGapY = jniCaculateY(bounds.bottom, bounds.top, linkCount);
        }
    }
    
    public final void draw(Canvas c)
    {
        if (active)
        {
            // Link i sits i horizontal gaps to the right of the left edge and i times (gapY + 10)
            // px above the bottom, so the links climb from the ninja toward the top end.
            for (int i = 0; i < linkCount - 1; ++i)
            {
                // Draw rope link
                BitmapHelper.drawBitmap(
                    c,
                    GameAssets.ropeImage,
                    bounds.left + (linkGapX * i),
                    bounds.bottom - 10 - ((linkGapY + 10) * i),
                    null
                );
                
                // Draw top end of the rope
                BitmapHelper.drawBitmap(
                    c,
                    GameAssets.ropeFlippedImage,
                    bounds.right - GameAssets.ropeFlippedImage.getWidth(),
                    bounds.top,
                    null
                );
            }
        }
    }
    
    private native int jniCaculateX(int right, int left, int count);

    private native int jniCaculateY(int bottom, int top, int count);
}
