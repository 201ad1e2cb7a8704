/*
 * Keeps one heart item, one coin and the shared dart as static state. The try-spawn methods roll a
 * random chance on each call and place a pickup at the right screen edge. update scrolls the
 * pickups left by Obstacle.scrollSpeed and drops them once they are off screen, and draw renders
 * whatever is active. Ninja reads itemRect, the coin bounds and the active flags to collect
 * pickups.
 */
package com.solbelor.NinjaRunDeluxe.obj;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.age.bitmap.BitmapHelper;

import java.util.Random;

/**
 * Static holder for the heart item, the coin and the dart. initialize() must run before reset(),
 * trySpawnCoin() or update(), which dereference dart and coin.
 */
public final class Obstacles
{
	public static Dart dart;
	public static Coin coin;
	public static Rect itemRect;
	public static boolean itemActive;
	public static boolean coinActive;
	/**
	 * spawnY is the heart's bottom before the scenery offset; update adds the offset every call.
	 */
	private static int spawnX;
	private static int spawnY;
	/**
	 * While true, trySpawnCoin places no coin; reset() clears it.
	 */
	private static boolean suppressed;
	private static int itemWidth;
	private static int itemHeight;
	
	static
	{
		itemRect = new Rect();
		itemActive = false;
		coinActive = false;
	}
	
	public static void initialize()
	{
		itemWidth = GameAssets.bloodImage.getWidth();
		itemHeight = GameAssets.bloodImage.getHeight();
		coin = new Coin();
		dart = new Dart();
	}
	
	public static void reset()
	{
		itemActive = false;
		coinActive = false;
		suppressed = false;
		dart.deactivate();
	}
	
	/**
	 * The chance is 1 in (300*lives + 1): 1/301 at one life, 1/1201 at four, and certain at zero.
	 * Negative lives make the bound non-positive, which nextInt rejects.
	 */
	public static void trySpawnItem(int playerLives)
	{		
		Random random = new Random();
		//gives a chance to spawn a heart depending on your lives
		if(random.nextInt(300*playerLives + 1) == 0)
		{
			if(!itemActive && playerLives < 5)
			{
				itemActive = true;
				spawnX = GameAssets.screenWidth;
				//spawns a heart at a random height above the ground
				spawnY = Obstacle.spawnMaxY - GameAssets.bloodImage.getHeight() -random.nextInt(Obstacle.spawnMaxY/2);
				
				itemRect.left = spawnX;
				itemRect.bottom = spawnY;
			}
		}
	}
	
	public static void trySpawnCoin()
	{
		synchronized (coin)
		{
			Random random = new Random();

			// A 1 in 200 chance per call, and no second coin while one is active.
			if (random.nextInt(200) == 0)
			{
				if (!coinActive && !suppressed)
				{
					coin.setPosition(GameAssets.screenWidth,
							Obstacle.spawnMinY - 25);
					coinActive = true;
				}
			}
		}
	}
	
	public static void launchDart(int x, int y)
	{
		dart.launch(x, y);
	}
	
	public static void clearItem()
	{
		itemActive = false;
	}
	
	public static void update()
	{
		if (itemActive)
		{
			itemRect.left -= Obstacle.scrollSpeed;
			itemRect.right = itemRect.left + itemWidth;
			// The bottom follows the scenery's vertical scroll offset, so the heart moves with the
			// background when the view scrolls.
			itemRect.bottom = spawnY + (Scenery.bg1Height - Scenery.srcBg1.bottom);
			itemRect.top = itemRect.bottom - itemHeight;
			
			if (itemRect.right < 0)
			{
				itemActive = false;
			}
		}
		
		if (coinActive)
		{
			if (coin.bounds.right < 0)
			{
				coinActive = false;
			}
			else
			{
				coin.scroll();
			}
		}
	}
	
	public static void draw(Canvas canvas)
	{
		if (itemActive)
		{
			// The heart bitmap is drawn scaled into itemRect.
			BitmapHelper.drawBitmapRect(canvas, GameAssets.bloodImage, null,
					itemRect, null);
		}
		
		if (coinActive)
		{
			coin.draw(canvas);
		}
	}
}
