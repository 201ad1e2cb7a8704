package com.solbelor.age.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Every bitmap this class creates is added to this shared list, so that releaseAll can recycle
 * them all together.
 */
public final class BitmapHelper {
  private static LinkedList<Bitmap> trackedBitmaps = new LinkedList<Bitmap>();
  
  /**
   * Does nothing for null or already recycled bitmaps, so repeated calls are harmless.
   */
  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled())
      bitmap.recycle(); 
  }
  
  // Cuts up to count frames of one row, columns wide, starting at x offset offsetX.
  public static Bitmap[] splitBitmap(Bitmap sheet, int columns, int offsetX, int frameWidth, int frameHeight, int count) {
    Bitmap[] frames = new Bitmap[count];
    int index = 0;
    for (int row = 0; row <= 0; row++) {
      int y = row * frameHeight;
      for (int column = 0; column < columns && index != count; index++, column++) {
        frames[index] = Bitmap.createBitmap(sheet, column * frameWidth + offsetX, y, frameWidth, frameHeight);
        trackedBitmaps.add(frames[index]);
      } 
    } 
    return frames;
  }
  
  /**
   * Returns the given bitmap while it is still usable. Otherwise it decodes the resource and
   * tracks it.
   */
  public static Bitmap loadBitmap(Bitmap bitmap, int id, Resources res) {
    if (bitmap != null && !bitmap.isRecycled())
      return bitmap; 
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 has no alpha channel and takes 2 bytes per pixel.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    bitmap = BitmapFactory.decodeResource(res, id, options);
    trackedBitmaps.add(bitmap);
    return bitmap;
  }
  
  /**
   * Recycles tracked bitmaps that callers may still hold. The draw helpers check isRecycled, so
   * they skip them afterwards.
   */
  public static void releaseAll() {
    Iterator<Bitmap> iterator = trackedBitmaps.iterator();
    while (iterator.hasNext())
      recycleBitmap(iterator.next()); 
    trackedBitmaps.clear();
    System.gc();
  }
  
  /**
   * Skips null or recycled bitmaps, so drawing after releaseAll does not throw.
   */
  public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
    if (bitmap != null && !bitmap.isRecycled())
      canvas.drawBitmap(bitmap, x, y, paint); 
  }
  
  public static void drawBitmapRect(Canvas canvas, Bitmap bitmap, Rect src, Rect dst, Paint paint) {
    if (bitmap != null && !bitmap.isRecycled())
      canvas.drawBitmap(bitmap, src, dst, paint); 
  }
  
  /**
   * Returns bitmap if it is usable. Otherwise it cuts x, y = 0, with width and height, from
   * sheet.
   */
  public static Bitmap cropBitmap(Bitmap bitmap, Bitmap sheet, int x, int width, int height) {
    if (bitmap != null && !bitmap.isRecycled())
      return bitmap; 
    bitmap = Bitmap.createBitmap(sheet, x, 0, width, height);
    trackedBitmaps.add(bitmap);
    return bitmap;
  }
  
  /**
   * The source bitmaps are recycled, unless handed back as their own copy, and their slots nulled,
   * so callers must use the returned array from then on.
   */
  public static Bitmap[] scaleBitmaps(Bitmap[] sources, int width, int height, float scaleX, float scaleY) {
    Bitmap[] scaled = new Bitmap[sources.length];
    for (int b = 0; b < sources.length; b++)
      scaled[b] = scaleBitmap(sources[b], width, height, scaleX, scaleY); 
    for (int b = 0; b < sources.length; b++) {
      if (sources[b] != scaled[b])
        recycleBitmap(sources[b]);
      sources[b] = null;
    } 
    return scaled;
  }
  
  /**
   * The target size is the given size times the factor, truncated: 100 * 1.5 = 150 and 33 * 0.5 =
   * 16. The source is recycled, unless Android hands it back as the copy (same size, immutable).
   * A null or recycled source gives null.
   */
  public static Bitmap scaleBitmap(Bitmap source, int width, int height, float scaleX, float scaleY) {
    width = (int)(width * scaleX);
    height = (int)(height * scaleY);
    if (source != null && !source.isRecycled()) {
      Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
      if (bitmap != source)
        source.recycle();
      synchronized (trackedBitmaps) {
        trackedBitmaps.add(bitmap);
        return bitmap;
      } 
    } 
    return null;
  }
  
  /**
   * Decodes with the default config, unlike loadBitmap. The unscaled decode is recycled once the
   * scaled copy exists, unless factors of 1 give the decode itself back.
   */
  public static Bitmap loadScaledBitmap(Bitmap loaded, int id, Resources res, float scaleX, float scaleY) {
    if (loaded != null && !loaded.isRecycled())
      return loaded; 
    Bitmap decoded = BitmapFactory.decodeResource(res, id);
    Bitmap bitmap = Bitmap.createScaledBitmap(decoded, (int)(decoded.getWidth() * scaleX), (int)(decoded.getHeight() * scaleY), true);
    if (bitmap != decoded)
      decoded.recycle();
    synchronized (trackedBitmaps) {
      trackedBitmaps.add(bitmap);
      return bitmap;
    } 
  }
  
  /**
   * Returns null for fewer than two entries. The result shares the same bitmap objects.
   */
  public static Bitmap[] takeFirstTwo(Bitmap[] frames) {
    if (frames.length < 2)
      return null; 
    Bitmap[] firstTwo = new Bitmap[2];
    for (int b = 0; b < 2; b++)
      firstTwo[b] = frames[b]; 
    return firstTwo;
  }
  
  /**
   * With both factors exactly 1, the decoded bitmap is kept as it is. Otherwise the scaled copy
   * replaces it and the decoded one is recycled.
   */
  private static Bitmap decodeScaledResource(int id, Resources res, float scaleX, float scaleY) {
    Bitmap bitmap;
    Bitmap decoded = BitmapFactory.decodeResource(res, id);
    int width = (int)(decoded.getWidth() * scaleX);
    int height = (int)(decoded.getHeight() * scaleY);
    if (scaleX == 1.0F && scaleY == 1.0F) {
      bitmap = decoded;
    } else {
      bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
      decoded.recycle();
    } 
    synchronized (trackedBitmaps) {
      trackedBitmaps.add(bitmap);
      return bitmap;
    } 
  }
  
  /**
   * Reloads the whole set if the array is null or any entry is null or recycled. A non-null empty
   * array is returned unchanged.
   */
  public static Bitmap[] loadBitmapFrames(Bitmap[] frames, Context context, String name, int count, float scaleX, float scaleY) {
    boolean reload = false;
    if (frames == null) {
      reload = true;
    } else if (frames.length > 0) {
      for (int b = 0; b < frames.length; b++) {
        if (frames[b] == null) {
          reload = true;
          break;
        } 
        if (frames[b].isRecycled()) {
          reload = true;
          break;
        } 
      } 
    } 
    if (reload) {
      frames = new Bitmap[count];
      for (int b = 0; b < count; b++) {
        // With name "hero" and count 3, this looks up drawable/hero_0, hero_1 and hero_2 in the
        // app's package.
        int id = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + name + "_" + b, null, null);
        if (scaleX == 1.0F && scaleY == 1.0F) {
          // Unscaled frames go through loadBitmap and so decode as RGB_565. Scaled frames use the
          // default config.
          frames[b] = loadBitmap(null, id, context.getResources()); 
        } else {
          frames[b] = decodeScaledResource(id, context.getResources(), scaleX, scaleY);
        } 
      } 
    } 
    return frames;
  }
}
