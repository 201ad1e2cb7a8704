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
  private static LinkedList trackedBitmaps = new LinkedList();
  
  /**
   * Does nothing for null or already recycled bitmaps, so repeated calls are harmless.
   */
  public static void recycleBitmap(Bitmap paramBitmap) {
    if (paramBitmap != null && !paramBitmap.isRecycled())
      paramBitmap.recycle(); 
  }
  
  // Cuts up to paramInt5 frames of one row, paramInt1 columns wide, starting at x offset paramInt2.
  public static Bitmap[] splitBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    Bitmap[] arrayOfBitmap = new Bitmap[paramInt5];
    int b2 = 0;
    for (int b1 = 0; b1 <= 0; b1++) {
      int j = b1 * paramInt4;
      for (int i = 0; i < paramInt1 && b2 != paramInt5; b2++, i++) {
        arrayOfBitmap[b2] = Bitmap.createBitmap(paramBitmap, i * paramInt3 + paramInt2, j, paramInt3, paramInt4);
        trackedBitmaps.add(arrayOfBitmap[b2]);
      } 
    } 
    return arrayOfBitmap;
  }
  
  /**
   * Returns the given bitmap while it is still usable. Otherwise it decodes the resource and
   * tracks it.
   */
  public static Bitmap loadBitmap(Bitmap paramBitmap, int paramInt, Resources paramResources) {
    if (paramBitmap != null && !paramBitmap.isRecycled())
      return paramBitmap; 
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 has no alpha channel and takes 2 bytes per pixel.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    paramBitmap = BitmapFactory.decodeResource(paramResources, paramInt, options);
    trackedBitmaps.add(paramBitmap);
    return paramBitmap;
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
  public static void drawBitmap(Canvas paramCanvas, Bitmap paramBitmap, float paramFloat1, float paramFloat2, Paint paramPaint) {
    if (paramBitmap != null && !paramBitmap.isRecycled())
      paramCanvas.drawBitmap(paramBitmap, paramFloat1, paramFloat2, paramPaint); 
  }
  
  public static void drawBitmapRect(Canvas paramCanvas, Bitmap paramBitmap, Rect paramRect1, Rect paramRect2, Paint paramPaint) {
    if (paramBitmap != null && !paramBitmap.isRecycled())
      paramCanvas.drawBitmap(paramBitmap, paramRect1, paramRect2, paramPaint); 
  }
  
  /**
   * Returns paramBitmap1 if it is usable. Otherwise it cuts x = paramInt1, y = 0, with width
   * paramInt2 and height paramInt3, from paramBitmap2.
   */
  public static Bitmap cropBitmap(Bitmap paramBitmap1, Bitmap paramBitmap2, int paramInt1, int paramInt2, int paramInt3) {
    if (paramBitmap1 != null && !paramBitmap1.isRecycled())
      return paramBitmap1; 
    paramBitmap1 = Bitmap.createBitmap(paramBitmap2, paramInt1, 0, paramInt2, paramInt3);
    trackedBitmaps.add(paramBitmap1);
    return paramBitmap1;
  }
  
  /**
   * The source bitmaps are recycled, unless handed back as their own copy, and their slots nulled,
   * so callers must use the returned array from then on.
   */
  public static Bitmap[] scaleBitmaps(Bitmap[] paramArrayOfBitmap, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2) {
    int i = paramArrayOfBitmap.length;
    Bitmap[] arrayOfBitmap = new Bitmap[i];
    for (int b = 0; b < i; b++)
      arrayOfBitmap[b] = scaleBitmap(paramArrayOfBitmap[b], paramInt1, paramInt2, paramFloat1, paramFloat2); 
    for (paramInt2 = 0; paramInt2 < paramArrayOfBitmap.length; paramInt2++) {
      if (paramArrayOfBitmap[paramInt2] != arrayOfBitmap[paramInt2])
        recycleBitmap(paramArrayOfBitmap[paramInt2]);
      paramArrayOfBitmap[paramInt2] = null;
    } 
    return arrayOfBitmap;
  }
  
  /**
   * The target size is the given size times the factor, truncated: 100 * 1.5 = 150 and 33 * 0.5 =
   * 16. The source is recycled, unless Android hands it back as the copy (same size, immutable).
   * A null or recycled source gives null.
   */
  public static Bitmap scaleBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2) {
    paramInt1 = (int)(paramInt1 * paramFloat1);
    paramInt2 = (int)(paramInt2 * paramFloat2);
    if (paramBitmap != null && !paramBitmap.isRecycled()) {
      Bitmap bitmap = Bitmap.createScaledBitmap(paramBitmap, paramInt1, paramInt2, true);
      if (bitmap != paramBitmap)
        paramBitmap.recycle();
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
  public static Bitmap loadScaledBitmap(Bitmap paramBitmap, int paramInt, Resources paramResources, float paramFloat1, float paramFloat2) {
    if (paramBitmap != null && !paramBitmap.isRecycled())
      return paramBitmap; 
    paramBitmap = BitmapFactory.decodeResource(paramResources, paramInt);
    Bitmap bitmap = Bitmap.createScaledBitmap(paramBitmap, (int)(paramBitmap.getWidth() * paramFloat1), (int)(paramBitmap.getHeight() * paramFloat2), true);
    if (bitmap != paramBitmap)
      paramBitmap.recycle();
    synchronized (trackedBitmaps) {
      trackedBitmaps.add(bitmap);
      return bitmap;
    } 
  }
  
  /**
   * Returns null for fewer than two entries. The result shares the same bitmap objects.
   */
  public static Bitmap[] takeFirstTwo(Bitmap[] paramArrayOfBitmap) {
    if (2 > paramArrayOfBitmap.length)
      return null; 
    Bitmap[] arrayOfBitmap = new Bitmap[2];
    for (byte b = 0; b < 2; b++)
      arrayOfBitmap[b] = paramArrayOfBitmap[b + 0]; 
    return arrayOfBitmap;
  }
  
  /**
   * With both factors exactly 1, the decoded bitmap is kept as it is. Otherwise the scaled copy
   * replaces it and the decoded one is recycled.
   */
  private static Bitmap decodeScaledResource(int paramInt, Resources paramResources, float paramFloat1, float paramFloat2) {
    Bitmap bitmap1;
    Bitmap bitmap2 = BitmapFactory.decodeResource(paramResources, paramInt);
    paramInt = (int)(bitmap2.getWidth() * paramFloat1);
    int i = (int)(bitmap2.getHeight() * paramFloat2);
    if (paramFloat1 == 1.0F && paramFloat2 == 1.0F) {
      bitmap1 = bitmap2;
    } else {
      bitmap1 = Bitmap.createScaledBitmap(bitmap2, paramInt, i, true);
      bitmap2.recycle();
    } 
    synchronized (trackedBitmaps) {
      trackedBitmaps.add(bitmap1);
      return bitmap1;
    } 
  }
  
  /**
   * Reloads the whole set if the array is null or any entry is null or recycled. A non-null empty
   * array is returned unchanged.
   */
  public static Bitmap[] loadBitmapFrames(Bitmap[] paramArrayOfBitmap, Context paramContext, String paramString, int paramInt, float paramFloat1, float paramFloat2) {
    boolean bool = false;
    if (paramArrayOfBitmap == null) {
      bool = true;
    } else if (paramArrayOfBitmap != null && paramArrayOfBitmap.length > 0) {
      for (int b = 0; b < paramArrayOfBitmap.length; b++) {
        if (paramArrayOfBitmap[b] == null) {
          bool = true;
          break;
        } 
        if (paramArrayOfBitmap[b].isRecycled()) {
          bool = true;
          break;
        } 
      } 
    } 
    if (bool) {
      paramArrayOfBitmap = new Bitmap[paramInt];
      for (int b = 0; b < paramInt; b++) {
        // With paramString "hero" and paramInt 3, this looks up drawable/hero_0, hero_1 and hero_2
        // in the app's package.
        int i = paramContext.getResources().getIdentifier(String.valueOf(paramContext.getPackageName()) + ":drawable/" + paramString + "_" + b, null, null);
        if (paramFloat1 == 1.0F && paramFloat2 == 1.0F) {
          // Unscaled frames go through loadBitmap and so decode as RGB_565. Scaled frames use the
          // default config.
          paramArrayOfBitmap[b] = loadBitmap(null, i, paramContext.getResources()); 
        } else {
          paramArrayOfBitmap[b] = decodeScaledResource(i, paramContext.getResources(), paramFloat1, paramFloat2);
        } 
      } 
    } 
    return paramArrayOfBitmap;
  }
}
