/*
 * A crow enemy that may fly in from the right edge once the distance passes 1000. A shuriken can
 * shoot it down, and it then falls off the bottom of the screen. update handles spawning, flight
 * and the fall, and checkHit tests one shuriken per call and calls kill. The puff and feathers are
 * drawn, and the feathers updated, even while the crow is inactive.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;

import com.solbelor.age.sprite.Animation;
import com.solbelor.age.sprite.Sprite;
import com.solbelor.age.sprite.listener.AnimationListener;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.particle.Particles;
import com.solbelor.NinjaRunDeluxe.effect.SparkleEmitter;

import java.util.Random;

public final class FlyingEnemy extends Sprite implements AnimationListener
{
    /**
     * These are static, so each new crow overwrites the size that all crows share.
     */
    public static int width;
    public static int height;
    
    private Particles puff;
    
    private boolean attackable;
    private boolean active;
    
    private int speed;
    private int tick;
    private int spawnY;
    private SparkleEmitter pool;
    
    private Animation flyAnim = null;
    private Animation deadAnim = null;
    
    public FlyingEnemy()
    {
        flyAnim = new Animation(GameAssets.crowFlyFrames, 1, this);
        deadAnim = new Animation(GameAssets.crowDeadFrames, 1, this);
        
        addAnimation(0, flyAnim);
        addAnimation(1, deadAnim);
        
        setAnimation(0);
        
        width = getWidth();
        height = getHeight();
        
        puff = new Particles(GameAssets.scaleY, GameAssets.scaleY);
        
        pool = new SparkleEmitter(
            12,
            (int)(GameAssets.crowFeatherFrames[0].getWidth() * GameAssets.scaleX),
            (int)(GameAssets.crowFeatherFrames[0].getHeight() * GameAssets.scaleY)
        );
        
        reset();
    }
    
    public final void reset()
    {
        speed = 0;
        
        bounds.setEmpty();
        
        tick = 0;
        
        active = false;
        attackable = false;
        
        pool.reset();
        
        setAnimation(0);
    }
    
    private void setPosition(int left, int top)
    {
        bounds.left = left;
        bounds.right = bounds.left + width;
        bounds.top = top;
        bounds.bottom = bounds.top + height;
    }
    
    public final void checkHit(Shuriken shuriken)
    {
        // A hit needs a strict overlap of the two rectangles, so edges that only touch do not
        // count. kill sets attackable to false, so a falling crow cannot be hit again.
        if (active &&
            shuriken.isActive() &&
            attackable &&
            shuriken.bounds.right > bounds.left &&
            shuriken.bounds.left < bounds.right &&
            shuriken.bounds.bottom > bounds.top &&
            shuriken.bounds.top < bounds.bottom
        )
        {
            kill();
            
            if (shuriken.score > GameAssets.maxShurikenScore)
            {
                GameAssets.maxShurikenScore = shuriken.score;
            }
        }
    }
    
    public final boolean isSpawned()
    {
        return active;
    }
    
    public final boolean isAttackable()
    {
        return attackable;
    }
    
    /**
     * kill makes no checks of its own, so every call adds to crowKillCount; the attackable test in
     * checkHit is what limits this to one count per crow.
     */
    public final void kill()
    {
        int puffX = bounds.left;
        int puffY = bounds.top;
        puff.emit(puffX, puffY);
        
        // active stays true, so update switches to the falling branch and draw keeps showing the
        // crow.
        setAnimation(1);
        
        attackable = false;
        
        SoundEffects.playCrowHurt();
        
        pool.setOrigin(puffX, puffY);
        pool.burst();
        pool.setActive(false);
        
        GameAssets.crowKillCount++;
    }
    
    public final void update()
    {
        // tick cycles from 0 to 19, so a spawn roll happens once every 20 updates with a 1-in-5
        // chance: on average one spawn per 100 updates while the crow is inactive and the distance
        // is past 1000.
        if (tick == 19)
        {
            if (new Random().nextInt(5) == 0)
            {
                if (!active)
                {
                    if ((int)DistanceCounter.distance > 1000)
                    {
                        // The height is stored without the scroll offset, so the flight line
                        // follows vertical scrolling.
                        spawnY = new Random().nextInt(GameAssets.screenHeight / 3);
                        speed = Obstacle.scrollSpeed;
                        setPosition(GameAssets.screenWidth, spawnY + Scenery.bg1Height - Scenery.srcBg1.bottom);
                        attackable = true;
                        active = true;
                    }
                }
            }
        }
        
        if (active)
        {
            switch (currentAnimation)
            {
                case 0: // Flying
                    // The crow flies 2 px per update faster than the obstacles, for example 12 px
                    // at a scroll speed of 10; this replaces the speed set at spawn on every
                    // update.
                    speed = Obstacle.scrollSpeed + 2;
                    setPosition(bounds.left - speed, spawnY + Scenery.bg1Height - Scenery.srcBg1.bottom);
                    
                    if (bounds.right < 0)
                    {
                        reset();
                    }
                    
                    break;
                case 1: // Dead
                    // A shot crow falls 10 px per update and resets once its top passes the bottom
                    // of the screen.
                    setPosition(bounds.left, bounds.top + 10);
                    
                    if (bounds.top > GameAssets.screenHeight)
                    {
                        reset();
                    }
                    
                    break;
            }
        }
        
        pool.update();
        
        tick = (tick + 1) % 20;
    }
    
    @Override
    public final void draw(Canvas canvas)
    {
        if (active)
        {
            super.draw(canvas);
        }
        
        puff.draw(canvas);
        
        pool.drawCycling(canvas, GameAssets.crowFeatherFrames);
    }
}
