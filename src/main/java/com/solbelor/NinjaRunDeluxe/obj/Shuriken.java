/*
 * A thrown shuriken that flies right across the screen, follows the scenery's vertical scroll and
 * leaves a short fading trail. spawnAt places it, activate lets move and draw act on it, and it
 * resets once it passes the right edge.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;

public final class Shuriken
{
    /**
     * reset sets this to 0; FlyingEnemy.checkHit copies it into GameAssets.maxShurikenScore when
     * it is higher.
     */
    public int score;
    public static int width;
    public static int height;
    
    public Rect bounds;
    
    private int frameTick = 0;
    private int baseY;
    private int trailLength = 0;
    
    private boolean active;
    
    public Shuriken()
    {
        width = GameAssets.weaponImage.getWidth();
        height = GameAssets.weaponImage.getHeight();
        
        bounds = new Rect();
        
        reset();
    }
    
    public final void reset()
    {
        bounds.setEmpty();
        baseY = 0;
        active = false;
        trailLength = 0;
        frameTick = 0;
        score = 0;
    }
    
    private void placeAt(int x, int y)
    {
        bounds.top = y;
        bounds.bottom = bounds.top + height;
        bounds.left = x;
        bounds.right = bounds.left + width;
    }
    
    public final void spawnAt(int x, int y)
    {
        // This stores y minus the current scroll offset, so move can add the offset back as the
        // scenery scrolls.
        baseY = y - (Scenery.bg1Height - Scenery.srcBg1.bottom);
        placeAt(x, y);
    }
    
    public final void activate()
    {
        active = true;
    }
    
    public final void move()
    {
        if (active)
        {
            // The net step is 23 minus the scroll speed, for example 13 px right at speed 10, so
            // the shuriken moves right only while the scroll speed is under 23.
            placeAt(bounds.left + 15 + 8 - Obstacle.scrollSpeed, baseY + Scenery.bg1Height - Scenery.srcBg1.bottom);
            
            if (bounds.left > GameAssets.screenWidth)
            {
                reset();
            }
        }
    }
    
    public final boolean isActive()
    {
        return active;
    }
    
    public final void draw(Canvas c)
    {
        if (active)
        {
            final Paint p = new Paint();
            
            // Draw the weapon, then its fading trail
            BitmapHelper.drawBitmapRect(c, GameAssets.weaponImage, null, bounds, null);
            
            // frameTick advances on each draw, so the trail grows by one image every two draws, up
            // to 4.
            if (frameTick++ % 2 == 0)
            {
                trailLength++;
            }
            
            if (trailLength > 4)
            {
                trailLength = 4;
            }
            
            for (int i = 0; i < trailLength; ++i)
            {
                // The trail images fade through alpha 200, 160, 120 and 80 and sit 0, 16, 34 and
                // 54 px to the left of the weapon.
                p.setAlpha(200 - (i * 40));
                BitmapHelper.drawBitmap(c, GameAssets.dartShadowImage, bounds.left - (i * 15) - (i * i), bounds.top, p);
            }
        }
    }
}
