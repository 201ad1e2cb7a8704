/*
 * Plays short game sound effects from one SoundPool that holds every clip, at a loudness taken
 * from the music stream's level at init. init stores the context, loads the clips and computes
 * volume. Every play method first calls loadSounds, which rebuilds the pool only if release has
 * cleared it, and then plays one clip once. The public enabled flag gates every play method here,
 * and also the music starts and single-track pauses in MusicPlayer.
 */
package com.solbelor.NinjaRunDeluxe.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.NinjaRunDeluxe.halloween.R;

public final class SoundEffects
{
    /**
     * Sound ids returned by SoundPool.load; they belong to the pool that produced them and are
     * replaced whenever loadSounds rebuilds it.
     */
    private static int jumpSound;
    private static int shootSound;
    private static int woopSound;
    private static int eatSound;
    private static int landSound;
    private static int swordSound;
    private static int enemyDieSound;
    private static int deadSound;
    private static int hurtSound;
    private static int changedSound;
    private static int changingSound;
    private static int bossHurtSound;
    private static int bossDieSound;
    private static int crowHurtSound;
    
    /**
     * Set once in init from the stream level at that moment, so later changes to the device volume
     * are not picked up until init runs again.
     */
    private static float volume;
    
    private static Context context = null;
    private static SoundPool soundPool = null;
    
    /**
     * MusicPlayer reads this flag too, so turning it off blocks new effects here and music starts
     * there.
     */
    public static boolean enabled = true;
    
    public static void init(Context ctx)
    {
        // loadSounds reads this field, so it has to be set before the call below.
        context = ctx;
        
        loadSounds();
        
        AudioManager audioMan = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's share of its maximum, in eighths, so that the jump's right channel (8
        // times) reaches 1 at full volume: a reading of 15 of 15 gives 0.125, and 3 of 15 gives 0.025.
        int maxVolume = audioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioMan.getStreamVolume(AudioManager.STREAM_MUSIC) / (8f * maxVolume);
    }
    
    /**
     * Any exception while creating the pool or loading a clip is caught and dropped, leaving
     * whatever fields were already set.
     */
    private static void loadSounds()
    {
        // SoundPool for common sounds
    	try{
        // The pool is built only when none exists, which keeps this call cheap before each play
        // and rebuilds everything after release.
        if (soundPool == null)
        {
            // Up to 10 streams can play at once, mixed into the music stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
            
            // The last argument to load is a priority, here counting up from 1 to 14 in load
            // order. Loading runs asynchronously, so a clip played right after a rebuild may not
            // sound yet.
            jumpSound = soundPool.load(context, R.raw.jump, 1);
            shootSound = soundPool.load(context, R.raw.shoot, 2);
            woopSound = soundPool.load(context, R.raw.woop, 3);
            eatSound = soundPool.load(context, R.raw.eat, 4);
            landSound = soundPool.load(context, R.raw.land, 5);
            swordSound = soundPool.load(context, R.raw.sword, 6);
            enemyDieSound = soundPool.load(context, R.raw.enemy_die, 7);
            deadSound = soundPool.load(context, R.raw.dead, 8);
            hurtSound = soundPool.load(context, R.raw.hurt, 9);
            changedSound = soundPool.load(context, R.raw.changed, 10);
            changingSound = soundPool.load(context, R.raw.changing, 11);
            bossHurtSound = soundPool.load(context, R.raw.boss_hurt, 12);
            crowHurtSound = soundPool.load(context, R.raw.crow_hurt, 13);
            bossDieSound = soundPool.load(context, R.raw.boss_die, 14);
        }
    	}catch(Exception ex){
    		
    	}
    }
    
    public static void playBossHurt()
    {
        if (enabled)
        {
            // Calling loadSounds here restores the pool if release ran earlier, as long as init
            // has stored a context.
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
                    // The arguments are left and right volume, priority 0, loop count 0 (play
                    // once) and rate 1.0 (normal speed); any exception from play is caught and
                    // ignored.
                    soundPool.play(bossHurtSound, volume, volume, 0, 0, 1.0f);
                    }catch(Exception ex){
                    	
                    }
            }
        }
    }
    
    public static void playBossDie()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
                    soundPool.play(bossDieSound, volume, volume, 0, 0, 1.0f);
                    }catch(Exception ex){
                    	
                    }
            }
        }
    }
    
    public static void playCrowHurt()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
                    soundPool.play(crowHurtSound, volume, volume, 0, 0, 1.0f);
                    }catch(Exception ex){
                    	
                    }
            }
        }
    }
    
    public static void playJump()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
                // The left channel gets half of the right: with volume 0.1 this plays at 0.4 left
                // and 0.8 right.
                soundPool.play(jumpSound, 4 * volume, 8 * volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playShoot()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		// Shoot uses a fixed 0.1 on both channels, so it does not follow the stream
            		// level read in init.
            		soundPool.play(shootSound, 0.1f, 0.1f, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playWoop()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(woopSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playEat()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(eatSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playLand()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(landSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playSword()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(swordSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playEnemyDie()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(enemyDieSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playDead()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(deadSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playHurt()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(hurtSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playChanged()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(changedSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    public static void playChanging()
    {
        if (enabled)
        {
            loadSounds();
            
            if (soundPool != null)
            {
            	try{
            		soundPool.play(changingSound, volume, volume, 0, 0, 1.0f);
            	}catch(Exception ex)
            	{
            		
            	}
            }
        }
    }
    
    /**
     * After this the pool is null, and the next play call rebuilds it through loadSounds, so
     * release alone does not keep effects silent.
     */
    public static void release()
    {
        if (soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
    }
}
