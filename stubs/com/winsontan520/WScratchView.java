package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WScratchView library, which no registry here serves: a working scratch layer.
 * It shows the scratch bitmap stretched over the view, and each touch stroke, a Path of width
 * mRevealSize kept in mPathList, makes that layer transparent so that the view below shows
 * through.
 */
public class WScratchView extends View {
    public List<Path> mPathList = new ArrayList<Path>();
    public int mRevealSize = 30;
    private Bitmap mScratchBitmap;
    private boolean mScratchAll;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A stroke keeps the width it was drawn with, through undo and redo. */
    private static class Stroke extends Path {
        final int width;

        Stroke(int width) {
            this.width = width;
        }
    }

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setScratchBitmap(Bitmap bitmap) {
        mScratchBitmap = bitmap;
        invalidate();
    }

    public void setRevealSize(int size) {
        mRevealSize = size;
    }

    /** true clears the whole layer. */
    public void setScratchAll(boolean scratchAll) {
        mScratchAll = scratchAll;
        invalidate();
    }

    /** Drops all strokes. */
    public void resetView() {
        mPathList.clear();
        invalidate();
    }

    /** The top layer at the view's size, with the strokes cleared. */
    public Bitmap getBitmap() {
        Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawLayer(new Canvas(layer));
        return layer;
    }

    /** Draws the scratch bitmap over the view's area and clears the strokes from it. */
    private void drawLayer(Canvas canvas) {
        if (mScratchAll || mScratchBitmap == null) {
            return;
        }
        canvas.drawBitmap(mScratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()),
                mBitmapPaint);
        for (Path path : mPathList) {
            mErasePaint.setStrokeWidth(((Stroke) path).width);
            canvas.drawPath(path, mErasePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes clear only this view's own layer, not what lies below it.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawLayer(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(mRevealSize);
                stroke.moveTo(event.getX(), event.getY());
                stroke.lineTo(event.getX(), event.getY());
                mPathList.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!mPathList.isEmpty()) {
                    mPathList.get(mPathList.size() - 1).lineTo(event.getX(), event.getY());
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
