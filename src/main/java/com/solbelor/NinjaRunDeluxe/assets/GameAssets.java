/*
 * Holds the game's process-wide state as static fields: screen geometry and scale factors, run
 * counters, pause and game-over flags, fonts, and every bitmap and animation frame array the game
 * draws. setScreenSize must be called before loadImages, because loadImages multiplies nearly
 * every resource size by scaleX or scaleY, and both stay 0 until setScreenSize assigns them.
 * loadImages decodes each resource or sprite sheet, cuts it into pieces where needed, and scales
 * the pieces. It wraps animation sequences into AnimFrame arrays through ResourceManager and hands
 * each sheet to BitmapHelper.recycleBitmap once its pieces are taken. Its last step copies the
 * scaled block bitmaps' sizes into int fields.
 */
package com.solbelor.NinjaRunDeluxe.assets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.NinjaRunDeluxe.obj.Scenery;
import com.solbelor.NinjaRunDeluxe.data.PlayerState;
import com.solbelor.age.anim.AnimFrame;
import com.solbelor.age.anim.ResourceManager;
import com.solbelor.age.bitmap.BitmapHelper;

/**
 * Every member is static, so all values are shared across the process and persist between calls to
 * setScreenSize and loadImages.
 */
public final class GameAssets {

    public static Typeface fontPrimary;
    public static Typeface fontSecondary;
    public static Paint textPaint;

    /**
     * Nothing in this class increments these counters; it only zeroes them, through resetCounters.
     */
    public static int sawsBroken;
    public static int metersRun;
    public static int jumpsMade;
    public static int dashDistance;
    public static int counterB;
    public static int maxShurikenScore;
    public static int crowKillCount;
    public static int bossesDefeated;
    public static int obstaclesPassed;

    /**
     * Screen geometry starts at 0 and is filled in by setScreenSize, so code that reads these
     * fields before that call sees 0.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int halfScreenHeight = 0;
    public static int tenthScreenHeight = 0;
    /**
     * The defaults of 60 by 82 equal the unscaled runner cell size cut from the runningman sheet
     * in loadImages; setScreenSize overwrites them with scaled sizes.
     */
    public static int runnerWidth = 60;
    public static int runnerHeight = 82;

    public static int marginX = 0;
    public static int marginY = 0;


    public static Rect screenRect;
    /**
     * Ratios of the actual screen to an 854 by 480 reference: scaleX is 1.0 on an 854-wide screen
     * and 2.0 on a 1708-wide one. Both stay 0.0 until setScreenSize runs.
     */
    public static float scaleX;
    public static float scaleY;
    public static Bitmap bloodImage = null;
    public static Bitmap dartShowImage = null;

    public static Bitmap flyBamLeftImage = null;
    public static Bitmap flyBamRightImage = null;
    public static Bitmap flyBamMidImage = null;

    public static Bitmap blockLeftBitmap = null;
    public static Bitmap blockRightBitmap = null;
    public static Bitmap blockMidBitmap = null;
    public static Bitmap blockEdgeBitmap = null;


    public static Bitmap trapBitmap = null;
    public static Bitmap capBitmap = null;
    public static Bitmap segmentBitmap = null;
    public static Bitmap ropeImage = null;
    public static Bitmap ropeFlippedImage = null;
    public static Bitmap weaponImage = null;
    public static Bitmap dartShadowImage = null;
    public static Bitmap dartButtonOffImage = null;
    public static Bitmap dartButtonOnImage = null;
    public static Bitmap pauseButtonOffImage = null;
    public static Bitmap pauseButtonOnImage = null;
    public static Bitmap smallCupImage = null;

    public static Bitmap bPageImage = null;
    public static Bitmap overTryUpImage = null;
    public static Bitmap overTryDownImage = null;
    public static Bitmap overQuitUpImage = null;
    public static Bitmap overQuitDownImage = null;
    public static Bitmap overAchiUpImage = null;
    public static Bitmap overAchiDownImage = null;
    public static Bitmap overSubmitUpImage = null;
    public static Bitmap overSubmitDownImage = null;

    public static Bitmap pausePanelImage = null;
    public static Bitmap resumeDownImage = null;
    public static Bitmap resumeUpImage = null;
    public static Bitmap voiceOnImage = null;
    public static Bitmap voiceOffImage = null;
    public static Bitmap quitDownImage = null;
    public static Bitmap quitUpImage = null;

    /**
     * These are plain bitmap arrays, unlike the AnimFrame arrays; loadImages builds them only
     * while they are null, so a later loadImages call keeps the first set.
     */
    public static Bitmap[] enemyDieFrames = null;
    public static Bitmap[] leafFrames = null;

    public static Bitmap bossLightImage = null;

    public static AnimFrame[] enemyFrames = null;
    public static AnimFrame[] enemyReverseFrames = null;

    public static AnimFrame[] runFrames = null;
    public static AnimFrame[] jumpFrames = null;
    public static AnimFrame[] fallFrames = null;
    public static AnimFrame[] throwFrames = null;
    public static AnimFrame[] hurtFrames = null;
    public static AnimFrame[] ropeFrames = null;

    public static AnimFrame[] rideFrames = null;
    public static AnimFrame[] changeToDartFrames = null;
    public static AnimFrame[] changeFfFrames = null;
    public static AnimFrame[] hurtBloodFrames = null;
    public static AnimFrame[] renewBloodFrames = null;
    public static AnimFrame[] dartFoodFrames = null;

    public static AnimFrame[] crowFlyFrames = null;
    public static AnimFrame[] crowDeadFrames = null;
    public static Bitmap[] crowFeatherFrames = null;

    public static AnimFrame[] bossFrames = null;
    public static AnimFrame[] bossHurtFrames = null;
    public static AnimFrame[] bossAttackFrames = null;
    public static AnimFrame[] bossDamagedFrames = null;
    public static AnimFrame[] bossDamagedHurtFrames = null;
    public static AnimFrame[] bossDamagedAttackFrames = null;
    public static AnimFrame[] attackFireStartFrames = null;
    public static AnimFrame[] attackFireLoopFrames = null;
    public static AnimFrame[] protectDartFrames = null;

    /**
     * These are assigned only at the end of loadImages and read 0 before it.
     */
    public static int blockLeftWidth,
            blockLeftHeight,
            blockRightWidth,
            blockRightHeight,
            blockMidWidth,
            blockMidHeight,
            blockEdgeWidth,
            blockEdgeHeight;

    /**
     * setScreenSize clears both flags, so every screen setup starts unpaused and not over.
     */
    public static boolean isPaused = false;
    public static boolean isOver = false;

    public static String language;
    public static int currentScreen = 0;
    public static int firstRunDone = 0;


    /**
     * Derives all size fields from the given pixel size. For example, 1280 by 720 gives scaleX =
     * 1280/854 ≈ 1.499, scaleY = 1.5, halfScreenHeight 360 and tenthScreenHeight 72.
     */
    public static void setScreenSize(int width, int height) {

    	// The width is cast to float before dividing; without the cast, 1280 / 854 would be
    	// integer division and give 1.
    	scaleX = (float) width / 854;
        scaleY = (float) height / 480;

        screenWidth = width;
        screenHeight = height;
        // Integer division truncates, so an odd height such as 481 gives 240 here and 48 on the
        // next line.
        halfScreenHeight = height / 2;
        tenthScreenHeight = screenHeight / 10;

        // A new Rect is created on each call, so a Rect reference taken earlier keeps the old
        // size.
        screenRect = new Rect();
        screenRect.left = 0;
        screenRect.right = width;
        screenRect.top = 0;
        screenRect.bottom = height;


        // Both runner sizes use scaleY, which keeps the 60:82 shape on any aspect ratio, and 1.2
        // matches the scaleY*1.2f used for the runner frames in loadImages. At scaleY 1.5 this
        // gives 60*1.5*1.2 = 108, and 82*1.5*1.2 = 147.6, which truncates to 147.
        runnerWidth = (int) (60 * scaleY*1.2);
        runnerHeight = (int) (82 * scaleY*1.2);

        // Each margin follows its own axis: at 1280 by 720, 30*1.499 ≈ 44.96 truncates to 44,
        // while 30*1.5 gives 45.
        marginX = (int) (30 * scaleX);
        marginY = (int) (30 * scaleY);

        // This method also resets the flags and counters, so calling it starts a fresh run state
        // as well as a new layout.
        isPaused = false;
        isOver = false;
        resetCounters();
    }

    /**
     * Sets all the counters back to 0. setScreenSize calls this too.
     */
    public static void resetCounters() {
        sawsBroken = 0;
        metersRun = 0;
        jumpsMade = 0;
        dashDistance = 0;
        counterB = 0;
        maxShurikenScore = 0;
        crowKillCount = 0;
        bossesDefeated = 0;
        obstaclesPassed = 0;
    }

    /**
     * Must run after setScreenSize, since almost every call below multiplies by scaleX or scaleY.
     * Each single image is assigned back into its own field, and the field's current value is
     * passed as the first argument to the helper.
     */
    public static void loadImages(Context context) {
        Resources r = context.getResources();

        Scenery.load(context);

        // The fly and block pieces use scaleY for both axes, so they keep their proportions when
        // the screen's aspect differs from 854:480.
        flyBamLeftImage = BitmapHelper.loadScaledBitmap(flyBamLeftImage, R.drawable.fly_bam_left, r, scaleY*1.2f, scaleY*1.2f);
        flyBamRightImage = BitmapHelper.loadScaledBitmap(flyBamRightImage, R.drawable.fly_bam_right, r, scaleY*1.2f, scaleY*1.2f);
        flyBamMidImage = BitmapHelper.loadScaledBitmap(flyBamMidImage, R.drawable.fly_bam_mid, r, scaleY*1.2f, scaleY*1.2f);

        blockLeftBitmap = BitmapHelper.loadScaledBitmap(blockLeftBitmap, R.drawable.bam_left, r, scaleY, scaleY);
        blockRightBitmap = BitmapHelper.loadScaledBitmap(blockRightBitmap, R.drawable.bam_right, r, scaleY, scaleY);
        blockMidBitmap = BitmapHelper.loadScaledBitmap(blockMidBitmap, R.drawable.bam_mid, r, scaleY, scaleY);
        blockEdgeBitmap = BitmapHelper.loadScaledBitmap(blockEdgeBitmap, R.drawable.bam_under, r, scaleY, scaleY);

        trapBitmap = BitmapHelper.loadScaledBitmap(trapBitmap, R.drawable.dre4, r, scaleY * 1.5f, scaleY * 1.5f);
        capBitmap = BitmapHelper.loadScaledBitmap(capBitmap, R.drawable.light, r, scaleX, scaleY);
        segmentBitmap = BitmapHelper.loadScaledBitmap(segmentBitmap, R.drawable.dao, r, 1, 1);
        // These four loads take no scale argument, so their size does not depend on scaleX or
        // scaleY.
        ropeImage = BitmapHelper.loadBitmap(ropeImage, R.drawable.rope, r);
        ropeFlippedImage = BitmapHelper.loadBitmap(ropeFlippedImage, R.drawable.ropef, r);
        weaponImage = BitmapHelper.loadBitmap(weaponImage, R.drawable.weapon, r);
        dartShadowImage = BitmapHelper.loadBitmap(dartShadowImage, R.drawable.dartshadow, r);

        // System.gc only asks the runtime to collect garbage, and the runtime may ignore the
        // request; the calls sit between batches of large decodes.
        System.gc();

        Bitmap tempBitmap = null;
        // The dart button sheet holds both button states. The second crop starts at 93, the width
        // of the first, and both 93 by 93 pieces are then scaled by scaleY*1.3f on each axis,
        // which comes to about 181 pixels at scaleY 1.5.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.dartbtn);
        dartButtonOffImage = BitmapHelper.cropBitmap(dartButtonOffImage, tempBitmap, 0, 93, 93);
        dartButtonOnImage = BitmapHelper.cropBitmap(dartButtonOnImage, tempBitmap, 93, 93, 93);

        dartButtonOffImage = BitmapHelper.scaleBitmap(dartButtonOffImage, 93, 93, scaleY*1.3f, scaleY*1.3f);
        dartButtonOnImage = BitmapHelper.scaleBitmap(dartButtonOnImage, 93, 93,scaleY*1.3f, scaleY*1.3f);

        // The sheet is handed to recycleBitmap only after both crops have been taken from it.
        BitmapHelper.recycleBitmap(tempBitmap);


        // The pause button uses the same two-state layout at 70 pixels and is scaled by plain
        // scaleY.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.pausebt);
        pauseButtonOffImage = BitmapHelper.cropBitmap(pauseButtonOffImage, tempBitmap, 0, 70, 70);
        pauseButtonOnImage = BitmapHelper.cropBitmap(pauseButtonOnImage, tempBitmap, 70, 70, 70);

        pauseButtonOffImage = BitmapHelper.scaleBitmap(pauseButtonOffImage, 70, 70, scaleY, scaleY);
        pauseButtonOnImage = BitmapHelper.scaleBitmap(pauseButtonOnImage, 70, 70,scaleY, scaleY);
        BitmapHelper.recycleBitmap(tempBitmap);

        bloodImage = BitmapHelper.loadScaledBitmap(bloodImage, R.drawable.blood, r, scaleX*0.8f, scaleY*0.8f);
        dartShowImage = BitmapHelper.loadBitmap(dartShowImage, R.drawable.dartshow, r);
        smallCupImage = BitmapHelper.loadBitmap(smallCupImage, R.drawable.small_cup, context.getResources());
        bossLightImage = BitmapHelper.loadScaledBitmap(bossLightImage, R.drawable.bosslight, r, scaleX, scaleY);

        System.gc();

        // These frames are cut at the decoded size, with no scale factor. Frame i starts at x =
        // i*14, so the nine 14 by 15 frames need a decoded sheet at least 126 pixels wide;
        // otherwise Bitmap.createBitmap throws IllegalArgumentException.
        if (enemyDieFrames == null) {
            tempBitmap = BitmapFactory.decodeResource(r, R.drawable.enemydie);

            enemyDieFrames = new Bitmap[9];
            for (int i = 0; i < 9; i++) {
                enemyDieFrames[i] = Bitmap.createBitmap(tempBitmap, i * 14, 0, 14, 15);
            }
            BitmapHelper.recycleBitmap(tempBitmap);
        }

        if (leafFrames == null) {
            tempBitmap = BitmapFactory.decodeResource(r, R.drawable.leaf);

            leafFrames = new Bitmap[4];
            for (int i = 0; i < 4; i++) {
                // Four 15 by 15 frames, which need at least 60 pixels of sheet width.
                leafFrames[i] = Bitmap.createBitmap(tempBitmap, i * 15, 0, 15, 15);
            }
            BitmapHelper.recycleBitmap(tempBitmap);
        }

        if (crowFeatherFrames == null) {
            tempBitmap = BitmapFactory.decodeResource(r, R.drawable.crowfeather);

            crowFeatherFrames = new Bitmap[3];
            for (int i = 0; i < 3; i++) {
                // Three 28 by 20 frames, which need at least 84 pixels of sheet width and 20 of
                // height.
                crowFeatherFrames[i] = Bitmap.createBitmap(tempBitmap, i * 28, 0, 28, 20);
            }
            BitmapHelper.recycleBitmap(tempBitmap);
        }

        System.gc();
        System.gc();

        Bitmap[] sprites;

        // This one decoded sheet feeds six animations, each cut with its own offset argument (0,
        // 120, 360, 660, 600, 1080). Each is scaled by scaleY*1.2f on both axes, the same factor
        // setScreenSize uses for runnerWidth and runnerHeight.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.runningman);
        sprites = BitmapHelper.splitBitmap(tempBitmap, 10, 0, 60, 82, 10);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        runFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 1, 120, 60, 82, 1);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        jumpFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 1, 360, 60, 82, 1);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        fallFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 4, 660, 60, 82, 4);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        throwFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 1, 600, 60, 82, 1);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        hurtFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 1, 1080, 60, 82, 1);
        sprites = BitmapHelper.scaleBitmaps(sprites, 60, 82, scaleY*1.2f, scaleY*1.2f);
        ropeFrames = ResourceManager.toFrames(sprites, 2);

        // The recycle call comes after the last split because every split above reads from
        // tempBitmap.
        BitmapHelper.recycleBitmap(tempBitmap);

        System.gc();
        System.gc();

        // The changetodart sheet supplies rideFrames from offset 500 and changeToDartFrames from
        // offset 0, both with a 100 by 100 base size; they pass different second values to
        // toFrames, 2 and 6.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.changetodart);
        sprites = BitmapHelper.splitBitmap(tempBitmap, 5, 500, 100, 100, 5);
        sprites = BitmapHelper.scaleBitmaps(sprites, 100, 100, scaleY*1.2f, scaleY*1.2f);
        rideFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 5, 0, 100, 100, 5);
        sprites = BitmapHelper.scaleBitmaps(sprites, 100, 100, scaleY*1.2f, scaleY*1.2f);
        changeToDartFrames = ResourceManager.toFrames(sprites, 6);

        BitmapHelper.recycleBitmap(tempBitmap);

        // changeFfFrames are scaled by 2*scaleY, while hurtBloodFrames and dartFoodFrames are
        // loaded without any screen factor.
        changeFfFrames = ResourceManager.loadScaledFrames(r, R.drawable.changeff, 60, 9, 2 * scaleY, 2 * scaleY);
        hurtBloodFrames = ResourceManager.loadFrames(r, R.drawable.hurtblood, 60, 5, 2);
        dartFoodFrames = ResourceManager.loadFrames(r, R.drawable.dartfood, 35, 3, 4);

        enemyFrames = ResourceManager.loadScaledFrames(r, R.drawable.enemy, 50, 4, scaleY*1.2f, scaleY*1.2f);
        enemyReverseFrames = ResourceManager.loadScaledFrames(r, R.drawable.enemy_reverse, 50, 4, scaleY*1.2f, scaleY*1.2f);

        // Crow frames scale by scaleX and scaleY separately, so unlike the runner they stretch
        // with the screen's aspect ratio; at 1280 by 720 an 80 by 76 frame becomes about 120 by
        // 114.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.crow);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 5, 0, 80, 76, 6);
        sprites = BitmapHelper.scaleBitmaps(sprites, 80, 76, scaleX, scaleY);
        crowFlyFrames = ResourceManager.toFrames(sprites, 2);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 1, 400, 80, 76, 1);
        sprites = BitmapHelper.scaleBitmaps(sprites, 80, 76, scaleX, scaleY);
        crowDeadFrames = ResourceManager.toFrames(sprites, 2);

        BitmapHelper.recycleBitmap(tempBitmap);

        System.gc();
        System.gc();

        protectDartFrames = ResourceManager.loadScaledFrames(r, R.drawable.protectdart, 122, 5, scaleY, scaleY);

        // every boss animation slot shares the same frames
        sprites = BitmapHelper.loadBitmapFrames(null, context, "boss", 2, scaleX, scaleY);
        sprites = BitmapHelper.takeFirstTwo(sprites);
        bossFrames = ResourceManager.toFrames(sprites, 2);
        // These lines assign the same array reference rather than copies, so changing an element
        // through any of the six fields changes it for all of them.
        bossHurtFrames = bossFrames;
        bossAttackFrames = bossFrames;
        bossDamagedFrames = bossFrames;
        bossDamagedHurtFrames = bossFrames;
        bossDamagedAttackFrames = bossFrames;

        // The start frames take four 35 by 35 cells from offset 0, and the loop frames take two
        // from offset 105, both from this one sheet, which is recycled after both splits.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.attackfire);
        sprites = BitmapHelper.splitBitmap(tempBitmap, 4, 0, 35, 35, 4);
        sprites = BitmapHelper.scaleBitmaps(sprites, 35, 35, scaleX, scaleY);
        attackFireStartFrames = ResourceManager.toFrames(sprites, 4);

        sprites = BitmapHelper.splitBitmap(tempBitmap, 2, 105, 35, 35, 2);
        sprites = BitmapHelper.scaleBitmaps(sprites, 35, 35, scaleX, scaleY);
        attackFireLoopFrames = ResourceManager.toFrames(sprites, 2);

        BitmapHelper.recycleBitmap(tempBitmap);

        System.gc();

        // The game-over and pause panel images scale each axis separately by scaleX and scaleY, so
        // they take the same share of any screen.
        bPageImage = BitmapHelper.loadScaledBitmap(bPageImage, R.drawable.b_page, r, scaleX, scaleY);
        overTryUpImage = BitmapHelper.loadScaledBitmap(overTryUpImage, R.drawable.over_try_up, r, scaleX, scaleY);
        overTryDownImage = BitmapHelper.loadScaledBitmap(overTryDownImage, R.drawable.over_try_down, r, scaleX, scaleY);
        overQuitUpImage = BitmapHelper.loadScaledBitmap(overQuitUpImage, R.drawable.over_quit_up, r, scaleX, scaleY);
        overQuitDownImage = BitmapHelper.loadScaledBitmap(overQuitDownImage, R.drawable.over_quit_down, r, scaleX, scaleY);
        overAchiUpImage = BitmapHelper.loadScaledBitmap(overAchiUpImage, R.drawable.over_achi_up, r, scaleX, scaleY);
        overAchiDownImage = BitmapHelper.loadScaledBitmap(overAchiDownImage, R.drawable.over_achi_down, r, scaleX, scaleY);
        overSubmitUpImage = BitmapHelper.loadScaledBitmap(overSubmitUpImage, R.drawable.over_submit_up, r, scaleX, scaleY);
        overSubmitDownImage = BitmapHelper.loadScaledBitmap(overSubmitDownImage, R.drawable.over_submit_down, r, scaleX, scaleY);

        pausePanelImage = BitmapHelper.loadScaledBitmap(pausePanelImage, R.drawable.pausepanel, r, scaleX*1.2f, scaleY*1.2f);


        System.gc();
        // The resume, voice and quit sheets each hold an up image and a down image side by side.
        // Each second crop starts at the first crop's width (249, 81, 161), and both halves are
        // then scaled per axis.
        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.resume);
        resumeUpImage = BitmapHelper.cropBitmap(resumeUpImage, tempBitmap, 0, 249, 78);
        resumeDownImage = BitmapHelper.cropBitmap(resumeDownImage, tempBitmap, 249, 249, 78);
        resumeUpImage = BitmapHelper.scaleBitmap(resumeUpImage, 249, 78, scaleX, scaleY);
        resumeDownImage = BitmapHelper.scaleBitmap(resumeDownImage, 249, 78, scaleX, scaleY);
        BitmapHelper.recycleBitmap(tempBitmap);


        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.voice);
        voiceOnImage = BitmapHelper.cropBitmap(voiceOnImage, tempBitmap, 0, 81, 81);
        voiceOffImage = BitmapHelper.cropBitmap(voiceOffImage, tempBitmap, 81, 81, 81);
        voiceOnImage = BitmapHelper.scaleBitmap(voiceOnImage, 81, 81, scaleX, scaleY);
        voiceOffImage = BitmapHelper.scaleBitmap(voiceOffImage, 81, 81, scaleX, scaleY);
        BitmapHelper.recycleBitmap(tempBitmap);


        tempBitmap = BitmapFactory.decodeResource(r, R.drawable.quit);
        quitUpImage = BitmapHelper.cropBitmap(quitUpImage, tempBitmap, 0, 161, 62);
        quitDownImage = BitmapHelper.cropBitmap(quitDownImage, tempBitmap, 161, 161, 62);
        quitUpImage = BitmapHelper.scaleBitmap(quitUpImage, 161, 62, scaleX, scaleY);
        quitDownImage = BitmapHelper.scaleBitmap(quitDownImage, 161, 62, scaleX, scaleY);
        BitmapHelper.recycleBitmap(tempBitmap);

        // The text size of 32 is set directly, without a scale factor, so text does not follow the
        // screen size the way the images do.
        textPaint = new Paint();
        fontPrimary = Typeface.createFromAsset(context.getAssets(), "a.ttf");
        fontSecondary = Typeface.createFromAsset(context.getAssets(), "b.ttf");

        textPaint.setTextSize(32);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(fontPrimary);

        renewBloodFrames = ResourceManager.loadFrames(r, R.drawable.renewblood, 60, 9, 2);


        // PlayerState.load runs after all images have loaded and before the block sizes are read.
        PlayerState.load(context);
        System.gc();

        // Sizes are read after scaling, so they are the on-screen sizes, not the resource sizes.
        // All four block loads above must have produced a bitmap, or these calls throw a
        // NullPointerException.
        blockLeftWidth = blockLeftBitmap.getWidth();
        blockLeftHeight = blockLeftBitmap.getHeight();
        blockRightWidth = blockRightBitmap.getWidth();
        blockRightHeight = blockRightBitmap.getHeight();
        blockMidWidth = blockMidBitmap.getWidth();
        blockMidHeight = blockMidBitmap.getHeight();
        blockEdgeWidth = blockEdgeBitmap.getWidth();
        blockEdgeHeight = blockEdgeBitmap.getHeight();
    }
}
