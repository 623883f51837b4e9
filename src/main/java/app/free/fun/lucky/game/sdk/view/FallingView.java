/*
 * Keeps a list of FallObject copies and animates them: each onDraw draws and steps every object,
 * then posts the next redraw 16 ms later while any of them still moves. The loop ends when every
 * object has stopped in the middle or the list is empty.
 */
package app.free.fun.lucky.game.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws falling objects while it is visible; hiding it drops them.
 */
public class FallingView extends View {

    private static final long FRAME_MILLIS = 16;

    private final List<FallObject> fallObjects = new ArrayList<>();

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds num copies of the object, each with its own random start.
     */
    public void addFallObject(FallObject fallObject, int num) {
        for (int i = 0; i < num; i++) {
            fallObjects.add(fallObject.copy());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            fallObjects.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No new frame is posted here. addFallObject does not invalidate, so something else must
        // trigger a redraw to start the loop.
        if (getWidth() == 0 || getHeight() == 0 || fallObjects.isEmpty()) {
            return;
        }
        boolean moving = false;
        for (FallObject fallObject : fallObjects) {
            // |= is used rather than || so that every object is drawn and moved, even after one
            // has reported moving.
            moving |= fallObject.drawAndMove(canvas, getWidth(), getHeight());
        }
        if (moving) {
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
