/*
 * Draws one equal slice per LuckyItem and spins the whole view with a rotation animation so a
 * chosen slice ends under the top. onDraw centres slice i at i slice-widths clockwise from 12
 * o'clock, and startLuckyWheelWithTargetIndex turns the view back by that same amount, so the two
 * angle rules must change together. setData must supply at least one slice before a spin, and the
 * listener hears the target index once the animation ends.
 */
package com.altevel.sahana;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of one slice per LuckyItem, in the item's colour with its topText. Slice 0 starts centred
 * under the pointer at the top; a spin turns {@code round} whole turns and stops on the target slice.
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> data = new ArrayList<>();
    /**
     * This is the number of whole turns per spin, and it also sets the spin length at one second
     * per turn.
     */
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.rgb(0x8D, 0x4B, 0x00));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by the screen density turns 18 dp into pixels, so the label keeps its size
        // on any screen.
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<LuckyItem> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Turns {@code round} times clockwise and stops with slice {@code index} under the pointer. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        // With 4 slices the sweep is 90, so index 1 with round 2 gives 720 + 270 = 990 degrees,
        // and turning 270 clockwise brings the slice centred at 90 back to the top. The % 360
        // makes index 0 add 0 rather than one extra turn.
        float sweep = 360f / data.size();
        // animate().rotation sets an absolute angle, so resetting to 0 lets each spin run its full
        // turns instead of stopping at once when the view already sits at the same target.
        setRotation(0);
        animate().rotation(round * 360f + (360f - index * sweep) % 360f)
                .setDuration(round * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator keeps its listener for later animate() calls, so
                        // clearing it here stops this callback from firing again after some later
                        // animation.
                        animate().setListener(null);
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Pulling the radius in by the stroke width keeps the outline inside the view's bounds.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / data.size();
        for (int i = 0; i < data.size(); i++) {
            // Canvas angles start at 3 o'clock; slice i is centred i * sweep clockwise from the top
            float start = -90f - sweep / 2 + i * sweep;
            slicePaint.setColor(data.get(i).color);
            // Each slice is painted twice: first filled in its item's colour, then outlined by
            // linePaint. With 4 slices, slice 0 spans -135 to -45 degrees and is centred on -90,
            // which is straight up.
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            canvas.drawArc(oval, start, sweep, true, linePaint);
            // The canvas turns by the slice's angle about the centre, so the label drawn straight
            // above the centre at 0.65 of the radius lands mid-slice. restore undoes the turn
            // before the next slice is drawn.
            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            canvas.drawText(String.valueOf(data.get(i).topText), cx, cy - radius * 0.65f, textPaint);
            canvas.restore();
        }
    }
}
