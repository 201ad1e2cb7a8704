/*
 * Keeps four looping MediaPlayer tracks (background, run, wind and hl) in static fields that the
 * whole app shares. init creates and sets up the players, the play and pause methods start or
 * pause one track, and releaseAll stops and frees them all. Each start and each single-track pause
 * acts only when SoundEffects.enabled is true and the player exists, so nothing plays before init
 * or after releaseAll until init runs again.
 */
package com.solbelor.NinjaRunDeluxe.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.NinjaRunDeluxe.halloween.R;

public final class MusicPlayer
{
    /**
     * Each player is null until init and again after releaseAll; every method checks for null
     * before using it.
     */
    private static MediaPlayer bgMusic = null;
    private static MediaPlayer runMusic = null;
    private static MediaPlayer windMusic = null;
    private static MediaPlayer hlMusic = null;
    private static Context context = null;
    
    public static void init(Context ctx)
    {
        // Only the first context passed in is kept, and later calls reuse it for every
        // MediaPlayer.create, whatever ctx they pass.
        if (MusicPlayer.context == null)
        {
        	context = ctx;
        }
        
        bgMusic = MediaPlayer.create(context, R.raw.bg);
        bgMusic.setLooping(true);
        // The background loop plays at 0.2 on both channels, quieter than the 0.5 used by the
        // other three tracks.
        bgMusic.setVolume(.2f, .2f);
        
        runMusic = MediaPlayer.create(context, R.raw.run);
        runMusic.setLooping(true);
        runMusic.setVolume(.5f, .5f);
        
        windMusic = MediaPlayer.create(context, R.raw.wind);
        windMusic.setLooping(true);
        windMusic.setVolume(.5f, .5f);
        
        hlMusic = MediaPlayer.create(context, R.raw.hl);
        hlMusic.setLooping(true);
        hlMusic.setVolume(.5f, .5f);
    }
    
    /**
     * Unlike the single-track pause methods, this ignores SoundEffects.enabled, so it still pauses
     * tracks that were started before sound was turned off.
     */
    public static void pauseAll()
    {
    	if (bgMusic != null)
    	{
    		if (bgMusic.isPlaying()) bgMusic.pause();
    	}
    	
        if (runMusic != null)
        {
        	if (runMusic.isPlaying()) runMusic.pause();
        }
        
        if (windMusic != null)
        {
        	if (windMusic.isPlaying()) windMusic.pause();
        }
        
        if (hlMusic != null)
        {
        	if (hlMusic.isPlaying()) hlMusic.pause();
        }
    }
    
    public static void playBgMusic()
    {
        if (SoundEffects.enabled && bgMusic != null)
        {
        	// The isPlaying check leaves a track that is already playing untouched.
        	if (!bgMusic.isPlaying()) bgMusic.start();
        }
    }
    
    public static void pauseRunMusic()
    {
        if (SoundEffects.enabled && runMusic != null)
        {
        	if (runMusic.isPlaying()) runMusic.pause();
        }
    }
    
    public static void playRunMusic()
    {
        if (SoundEffects.enabled && runMusic != null)
        {
        	if (!runMusic.isPlaying()) runMusic.start();
        }
    }
    
    public static void playWindMusic()
    {
        if (SoundEffects.enabled && windMusic != null)
        {
        	if (!windMusic.isPlaying()) windMusic.start();
        }
    }
    
    public static void pauseWindMusic()
    {
        if (SoundEffects.enabled && windMusic != null)
        {
        	if (windMusic.isPlaying()) windMusic.pause();
        }
    }
    
    public static void playHlMusic()
    {
        if (SoundEffects.enabled && hlMusic != null)
        {
        	if (!hlMusic.isPlaying()) hlMusic.start();
        }
    }
    
    public static void pauseHlMusic()
    {
        if (SoundEffects.enabled && hlMusic != null)
        {
        	if (hlMusic.isPlaying()) hlMusic.pause();
        }
    }
    
    public static void releaseAll()
    {
        if (bgMusic != null)
        {
            // Each player is stopped, released and set to null, so later play calls skip it until
            // init builds new players.
            bgMusic.stop();
            bgMusic.release();
            bgMusic = null;
        }
        if (runMusic != null)
        {
            runMusic.stop();
            runMusic.release();
            runMusic = null;
        }
        if (windMusic != null)
        {
            windMusic.stop();
            windMusic.release();
            windMusic = null;
        }
        if (hlMusic != null)
        {
            hlMusic.stop();
            hlMusic.release();
            hlMusic = null;
        }
    }
}
