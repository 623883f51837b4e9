/*
 * The cover is an offscreen bitmap rebuilt in onSizeChanged. Each touch move strokes a short path
 * into it with a clearing paint, and onDraw paints the picture grid and then the cover on top.
 * When the finger lifts or the gesture is cancelled, the cover is sampled, and the mCompleted
 * latch lets scratchComplete reach the fragment only once. While a finger is down, the fragment's
 * scrolling is disabled; it is enabled again on lift or cancel.
 */
package app.free.fun.lucky.game.sdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.fennetia.sdk.fragment.ScrapeFragment;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

/**
 * A scratch card: pictures in a grid under a grey cover that the finger wipes away. Once most of
 * the cover is gone the card counts as scratched and tells the fragment.
 */
public class ScrapeView extends View {

    // Share of the cover that must be wiped before the card counts as scratched.
    private static final float COMPLETE_RATIO = 0.6f;

    private ScrapeFragment mFragment;
    private Drawable[] mPictures = new Drawable[0];
    private boolean mAutoClear;
    private boolean mSingleRow;
    /**
     * Once true it stays true: touches are refused, and a rebuilt cover starts transparent.
     */
    private boolean mCompleted = false;

    private Bitmap mCover;
    private Canvas mCoverCanvas;
    private final Path mPath = new Path();
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrapeView(MainPageV4Activity activity, ScrapeFragment fragment) {
        super(activity);
        mFragment = fragment;
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp in pixels, so density 3 gives a 90 px line. CLEAR makes stroked
        // pixels fully transparent, which wipedRatio counts as wiped.
        mErasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    /**
     * pictures: the drawables under the cover; autoClear: wipe the whole cover once the card counts
     * as scratched; singleRow: all pictures in one row, else in two rows.
     */
    public void init(int[] pictures, boolean autoClear, boolean singleRow, ScrapeFragment fragment) {
        mPictures = new Drawable[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            mPictures[i] = getResources().getDrawable(pictures[i]);
        }
        mAutoClear = autoClear;
        mSingleRow = singleRow;
        mFragment = fragment;
        // The picture count and the first picture's size set the measured height, so layout must
        // run again.
        requestLayout();
        invalidate();
    }

    /**
     * Wipes the whole cover; the card then counts as scratched.
     */
    public void clearScratch() {
        if (mCover != null) {
            mCover.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        complete();
    }

    private void complete() {
        // The latch limits the fragment callback to one call, however often clearScratch runs or a
        // lift passes the ratio.
        if (!mCompleted) {
            mCompleted = true;
            mFragment.scratchComplete();
        }
    }

    private int columns() {
        // Five pictures in two rows give 3 columns, filled 3 then 2. No pictures still give 1
        // column, so the divisions in onDraw never divide by zero.
        return mSingleRow ? Math.max(1, mPictures.length) : Math.max(1, (mPictures.length + 1) / 2);
    }

    private int rows() {
        return mSingleRow || mPictures.length < 2 ? 1 : 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a height from the parent, the cells keep the pictures' proportions.
        int height = 0;
        if (mPictures.length > 0 && mPictures[0].getIntrinsicWidth() > 0) {
            // The height is the cell width scaled by the first picture's aspect, times the rows.
            // Width 600, 3 columns, 100 x 150 pictures and 2 rows give 200 * 150 / 100 * 2 = 600;
            // integer division drops remainders from left to right.
            height = width / columns() * mPictures[0].getIntrinsicHeight() / mPictures[0].getIntrinsicWidth() * rows();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // Each size change makes a fresh cover, so scratching done so far is lost unless the card
        // already counts as scratched.
        mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCover.eraseColor(mCompleted ? Color.TRANSPARENT : Color.LTGRAY);
        mCoverCanvas = new Canvas(mCover);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division leaves spare pixels at the right and bottom, with cover but no picture;
        // each picture is stretched to fill its cell.
        int cellWidth = getWidth() / columns();
        int cellHeight = getHeight() / rows();
        for (int i = 0; i < mPictures.length; i++) {
            int left = i % columns() * cellWidth;
            int top = i / columns() * cellHeight;
            mPictures[i].setBounds(left, top, left + cellWidth, top + cellHeight);
            mPictures[i].draw(canvas);
        }
        if (mCover != null) {
            canvas.drawBitmap(mCover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the cover exists or after completion turns the gesture down, so
        // its later events do not come here.
        if (mCoverCanvas == null || mCompleted) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFragment.disableScrollview();
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the segment from the last point is stroked, and the path restarts there, so
                // it never grows over a long drag.
                mPath.lineTo(event.getX(), event.getY());
                mCoverCanvas.drawPath(mPath, mErasePaint);
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFragment.enableScrollview();
                if (wipedRatio() >= COMPLETE_RATIO) {
                    if (mAutoClear) {
                        clearScratch();
                    } else {
                        complete();
                    }
                }
                break;
        }
        return true;
    }

    // Samples the cover on a grid of about 50 x 50 points.
    private float wipedRatio() {
        // mCover is set here, since touches return early until onSizeChanged makes it together
        // with its canvas. Steps are a fiftieth of each side, at least 1: a 600 x 300 cover
        // samples every 12th column and every 6th row, 2500 points.
        int stepX = Math.max(1, mCover.getWidth() / 50);
        int stepY = Math.max(1, mCover.getHeight() / 50);
        int total = 0;
        int wiped = 0;
        for (int x = 0; x < mCover.getWidth(); x += stepX) {
            for (int y = 0; y < mCover.getHeight(); y += stepY) {
                total++;
                // Only fully cleared pixels count; antialiased stroke edges that keep some alpha
                // count as covered.
                if (mCover.getPixel(x, y) == Color.TRANSPARENT) {
                    wiped++;
                }
            }
        }
        return total == 0 ? 0 : (float) wiped / total;
    }
}
