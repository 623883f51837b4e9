/*
 * A builder holds a drawable and its fall settings; build gives a template whose copies all share
 * that builder. Each instance renders its own bitmap on its first draw. After that, drawAndMove
 * draws it and steps it along an angle from vertical, re-placing it when it leaves the view.
 * Position, speed and angle belong to each instance; the Random is shared by all of them.
 */
package app.free.fun.lucky.game.sdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling picture. A built object is a template: FallingView places copies of it at random
 * above its top edge once its own size is known. Speeds are pixels a frame, sizes are scaled by
 * the given factor (the display density), wind tilts the fall by up to 3 degrees a level.
 */
public class FallObject {

    private static final Random RANDOM = new Random();

    /**
     * The builder is read on every placement and every frame, so setters called on it later also
     * change copies already made.
     */
    private final Builder builder;
    /**
     * The bitmap is rendered once and kept across re-placements, so each instance's random size is
     * drawn only once.
     */
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speed;
    private float angle;
    private boolean placed = false;

    private FallObject(Builder builder) {
        this.builder = builder;
    }

    /**
     * A new unplaced copy of this object; its random speed, size and wind are drawn again.
     */
    FallObject copy() {
        return new FallObject(builder);
    }

    private void place(int parentWidth, int parentHeight) {
        if (bitmap == null) {
            // The size factor lies in [0.5, 1.0): width 40, scale 2 and factor 0.75 give 60 px.
            // max(1, …) turns a zero or -1 intrinsic size into 1 px instead of an exception from
            // createBitmap.
            float sizeFactor = builder.isSizeRandom ? 0.5f + RANDOM.nextFloat() / 2 : 1f;
            bitmap = Bitmap.createBitmap(Math.max(1, Math.round(builder.width * builder.scale * sizeFactor)),
                    Math.max(1, Math.round(builder.height * builder.scale * sizeFactor)), Bitmap.Config.ARGB_8888);
            builder.drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            builder.drawable.draw(new Canvas(bitmap));
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Random speed is 0.5 to just under 1.5 times the base: speed 10 gives 5 to just under 15
        // px a frame.
        speed = builder.isSpeedRandom ? builder.speed * (0.5f + RANDOM.nextFloat()) : builder.speed;
        float maxAngle = (float) Math.toRadians(builder.windLevel * 3);
        // Level 5 gives a maxAngle of 15 degrees (about 0.26 rad). Fixed wind uses all of it,
        // while random wind picks a value within plus or minus that.
        angle = builder.isWindRandom ? (RANDOM.nextFloat() * 2 - 1) * maxAngle : maxAngle;
        // Middle-stop objects start centred, just above the top. Others start wholly inside the
        // width and up to one view height above the top, which staggers their arrival.
        if (builder.isMiddleStop) {
            x = (parentWidth - width) / 2f;
            y = -height;
        } else {
            x = RANDOM.nextFloat() * (parentWidth - width);
            y = -height - RANDOM.nextFloat() * parentHeight;
        }
        placed = true;
    }

    /**
     * Draws the object and moves it one frame. Returns false when it stands still in the middle.
     */
    boolean drawAndMove(Canvas canvas, int parentWidth, int parentHeight) {
        if (!placed) {
            place(parentWidth, parentHeight);
        }
        canvas.drawBitmap(bitmap, x, y, null);

        // When the picture's centre reaches half height, it is snapped there, drawn there on later
        // frames and reported as still.
        if (builder.isMiddleStop && y + bitmap.getHeight() / 2f >= parentHeight / 2f) {
            y = (parentHeight - bitmap.getHeight()) / 2f;
            return false;
        }
        // Each frame nudges the angle by up to a tenth of maxAngle either way, then clamps it to
        // plus or minus maxAngle.
        if (builder.isWindChange) {
            float maxAngle = (float) Math.toRadians(builder.windLevel * 3);
            angle += (RANDOM.nextFloat() - 0.5f) * maxAngle / 5;
            angle = Math.max(-maxAngle, Math.min(maxAngle, angle));
        }
        // The angle is measured from straight down: speed 10 at 0.26 rad moves about 2.6 px
        // sideways and 9.7 px down.
        x += speed * Math.sin(angle);
        y += speed * Math.cos(angle);
        // Gone below the bottom or past a side: it starts again above the top.
        if (y > parentHeight || x < -bitmap.getWidth() || x > parentWidth) {
            place(parentWidth, parentHeight);
        }
        return true;
    }

    public static final class Builder {
        private final Drawable drawable;
        private int speed = 10;
        private boolean isSpeedRandom = false;
        private int width;
        private int height;
        private boolean isSizeRandom = false;
        private float scale = 1f;
        private int windLevel = 0;
        private boolean isWindRandom = false;
        private boolean isWindChange = false;
        private boolean isMiddleStop = false;

        public Builder(Drawable drawable) {
            this.drawable = drawable;
            this.width = drawable.getIntrinsicWidth();
            this.height = drawable.getIntrinsicHeight();
        }

        public Builder setSpeed(int speed, boolean isRandom) {
            this.speed = speed;
            this.isSpeedRandom = isRandom;
            return this;
        }

        public Builder setSize(int width, int height, boolean isRandom, float scale) {
            this.width = width;
            this.height = height;
            this.isSizeRandom = isRandom;
            this.scale = scale;
            return this;
        }

        public Builder setWind(int level, boolean isRandom, boolean isChange) {
            this.windLevel = level;
            this.isWindRandom = isRandom;
            this.isWindChange = isChange;
            return this;
        }

        /**
         * The object falls from the top centre and stops in the middle of the view.
         */
        public Builder setMiddleStop() {
            this.isMiddleStop = true;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
