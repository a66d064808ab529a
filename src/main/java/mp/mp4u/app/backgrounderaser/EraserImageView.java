/*
 * Shows an editable bitmap in the middle of the view, with an optional original layer under it and
 * a marker layer over it. The user can pan and pinch-zoom it, and a brush cursor is drawn whose
 * position can be mapped to bitmap pixels. updateFitSize fits the bitmap inside the view minus a
 * margin. onDraw places it at the view center, shifted by offsetX/offsetY and multiplied by scale,
 * and screenToImageX/Y invert that same placement. onTouch changes offset and scale from gestures
 * and animates a snap-back on release. setBitmap must come before setOriginalBitmap or
 * setMarkerBitmap, because both reject a bitmap whose size differs from it.
 */
package mp.mp4u.app.backgrounderaser;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class EraserImageView extends View {

    private static double defaultMarginDip = 20f;
    private double contentWidth;
    private double contentHeight;
    private double bitmapWidth;
    private double bitmapHeight;
    private double fitWidth;
    private double fitHeight;
    private Bitmap bitmap;
    /**
     * Touch point in view pixels. The cursor is drawn cursorOffsetDip above it, and a small dot
     * marks this point itself when that offset is positive.
     */
    private double x_cordinate;
    private double y_cordinate;
    private Bitmap originalBitmap = null;
    private Boolean showOriginal = false;
    private Paint originalPaint = null;
    private Bitmap markerBitmap = null;
    private Boolean showMarker = false;
    private Paint markerPaint = null;
    private double cursorOffsetDip = 0;
    private double cursorRadiusDip = 30;
    private int mode = 0;
    private boolean drawCursor = false;
    /**
     * Ring radius used only by the mode 1 crosshair cursor; other modes use cursorRadiusDip.
     */
    final double cursorRingRadiusDip = 35;
    final double spareDip = 5;
    private boolean filterEnabled = true;
    /**
     * Margin in dip kept free on every side when fitting the bitmap; it is multiplied by
     * scaledDensity to get pixels.
     */
    private double marginDip = defaultMarginDip;
    private double scaledDensity = 0;
    private double viewWidth = 0;
    private double viewHeight = 0;
    double lastTouchX;
    double lastTouchY;
    /**
     * Distance between the first two pointers at the previous event. A value of 0 means there is
     * no pinch baseline yet, so the next multi-touch move only records one instead of zooming.
     */
    double lastPointerDistance;
    float lastMidX;
    float lastMidY;
    /**
     * Pointer count at the previous event. A one-finger move pans only if the previous event also
     * had one pointer, so the first move after a pinch does not jump the image.
     */
    int lastPointerCount;
    /**
     * Zoom relative to the fit size: at 1.0 the bitmap covers fitWidth x fitHeight view pixels.
     */
    private double scale = 1.0d;
    /**
     * Shift in view pixels of the image center from the view center.
     */
    private double offsetX = 0;
    private double offsetY = 0;
    private Rect destRect;
    private Paint bitmapPaint;
    private Paint cursorPaint;
    private Paint strokePaint;

    public EraserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(true);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        this.destRect = new Rect();
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(this.filterEnabled);
        this.cursorPaint = new Paint();
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setColor(Color.argb(150, 255, 255, 255));
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
    }


    /**
     * Inverts the onDraw placement: subtract the image's left edge on screen, then scale by bitmap
     * pixels per screen pixel. Example: viewWidth 1000, fitWidth 800, scale 1, offsetX 0,
     * bitmapWidth 400 gives a left edge of 100, so x=500 maps to (500-100)*400/800 = 200, the
     * bitmap's middle column.
     */
    private double screenToImageX(double x) {
        if (this.bitmap != null) {
            return ((x - ((this.viewWidth / 2.0d) + this.offsetX - ((this.fitWidth * this.scale) / 2.0d))) * this.bitmapWidth) / (this.fitWidth * this.scale);
        }
        return 0.0d;
    }

    /**
     * Does nothing until both a bitmap and a view size exist, which is why onSizeChanged and
     * setBitmap both call it. Example: a 1080x1920 view, 20dip margin and density 3 give 960x1800
     * of content.
     */
    private void updateFitSize() {
        if (this.bitmap != null && this.viewWidth > 0.0d && this.viewHeight > 0.0d) {
            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
            this.contentWidth = this.viewWidth - (this.marginDip * this.scaledDensity * 2.0d);
            this.contentHeight = this.viewHeight - (this.marginDip * this.scaledDensity * 2.0d);
            // A bitmap wider in aspect than the content area is limited by width. A 2000x1000
            // bitmap (ratio 2) against 960x1800 (ratio 0.53) gives fitWidth 960 and fitHeight 480.
            if (this.bitmapWidth / this.bitmapHeight > this.contentWidth / this.contentHeight) {
                this.fitWidth = this.contentWidth;
                this.fitHeight = (this.fitWidth * this.bitmapHeight) / this.bitmapWidth;
                return;
            }
            this.fitHeight = this.contentHeight;
            this.fitWidth = (this.bitmapWidth * this.fitHeight) / this.bitmapHeight;
        }
    }


    /**
     * Same mapping as screenToImageX, done vertically with fitHeight, offsetY and bitmapHeight.
     */
    private double screenToImageY(double y) {
        if (this.bitmap != null) {
            return ((y - ((this.viewHeight / 2.0d) + this.offsetY - ((this.fitHeight * this.scale) / 2.0d))) * this.bitmapHeight) / (this.fitHeight * this.scale);
        }
        return 0.0d;
    }


    public final void setXY_Cordinate(double x, double y) {
        this.x_cordinate = x;
        this.y_cordinate = y;
    }

    /**
     * Requests to show the original are dropped unless setOriginalBitmap has accepted a bitmap.
     */
    public final void setShowOriginal(Boolean enable) {
        if (this.originalBitmap != null) {
            this.showOriginal = enable;
        } else {
            this.showOriginal = false;
        }
    }

    /**
     * This is not the View's onTouchEvent override, so it sees events only when a caller passes
     * them in. It returns true for down and move to keep the gesture, and false on release.
     */
    public final boolean onTouch(MotionEvent event) {
        Log.e("onTouch", "in");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int pointerCount = event.getPointerCount();
            if (pointerCount == 1) {
                // Only one touch point; panning movement => calculate offset
                this.lastPointerDistance = 0.0d;
                lastTouchX = event.getX(0);
                lastTouchY = event.getY(0);
            } else {
                // More than one touch point; zooming movement => only first two touch points used
                this.lastMidX = (event.getX(0) + event.getX(1)) / 2.0f;
                this.lastMidY = (event.getY(0) + event.getY(1)) / 2.0f;
                // Records the starting finger distance so the first move can turn the change into
                // a scale factor.
                this.lastPointerDistance = Math.sqrt(
                        Math.pow(event.getX(0) - event.getX(1), 2.0d) +
                                Math.pow(event.getY(0) - event.getY(1), 2.0d)
                );
            }
            this.lastPointerCount = pointerCount;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int pointerCount = event.getPointerCount();
            if (pointerCount == 1) {
                // Only one touch point; panning movement => calculate offset
                this.lastPointerDistance = 0.0d;
                double currentX = event.getX(0);
                double currentY = event.getY(0);
                // Pans by the finger's travel only when the previous event was also one-finger.
                // Otherwise it just resets the reference point.
                if (this.lastPointerCount == 1) {
                    setOffsetX(getOffsetX() + currentX - this.lastTouchX);
                    setOffsetY(getOffsetY() + currentY - this.lastTouchY);
                    invalidate();
                }
                this.lastTouchX = currentX;
                this.lastTouchY = currentY;
            } else {
                // More than one touch point; zooming movement => only first two touch points used
                float midX = (event.getX(0) + event.getX(1)) / 2.0f;
                float midY = (event.getY(0) + event.getY(1)) / 2.0f;
                double pointerDistance = Math.sqrt(
                        Math.pow(event.getX(0) - event.getX(1), 2.0d) +
                                Math.pow(event.getY(0) - event.getY(1), 2.0d)
                );
                // Zooms only when both this distance and the stored baseline are positive, which
                // avoids dividing by zero.
                if (this.lastPointerDistance > 0 && pointerDistance > 0) {
                    double scaleCoeff = pointerDistance / this.lastPointerDistance;
                    // Caps the total scale at 10x. Example: scale 2 with a factor of 6 would reach
                    // 12, so the factor becomes 10/2 = 5.
                    if (this.scale * scaleCoeff > 10.0d) {
                        scaleCoeff = 10.0d / this.scale;
                    }
                    // Pinch midpoint relative to the image center. Subtracting it times (factor-1)
                    // keeps the image point under the fingers fixed. Example: a point 100px right
                    // of center with factor 1.5 ends 150px right, so offsetX drops by 50 to hold
                    // it in place.
                    double oldCenterY = (this.lastMidY - (getHeight() / 2.0d)) - getOffsetY();
                    double oldCenterX = (this.lastMidX - (getWidth() / 2.0d)) - getOffsetX();
                    setOffsetX((getOffsetX() + (midX - this.lastMidX)) - (oldCenterX * (scaleCoeff - 1.0d)));
                    setOffsetY((getOffsetY() + (midY - this.lastMidY)) - (oldCenterY * (scaleCoeff - 1.0d)));
                    // No lower bound is applied while pinching. The 0.8 minimum is enforced only
                    // on release below.
                    setScale((float) (scaleCoeff * getScale()));
                    invalidate();
                }
                this.lastMidX = midX;
                this.lastMidY = midY;
                this.lastPointerDistance = pointerDistance;
            }
            this.lastPointerCount = pointerCount;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.lastPointerDistance = 0.0d;
            this.lastPointerCount = 0;
            if (this.bitmap != null) {
                // Snap back: enforce the minimum scale and keep the image over the view center
                double oldScale = this.scale;
                double newScale = this.scale < 0.8d ? 0.8d : oldScale;
                double centerX = this.viewWidth / 2.0d;
                double newOffsetX;
                // If the image's left edge has moved past the view center, the offset is set so
                // that edge sits exactly on the center. Example: fitWidth 960, scale 1, offsetX
                // 600 puts the edge 120px right of center, so offsetX becomes 480. The next branch
                // mirrors this for the right edge.
                if (centerX + this.offsetX - ((this.fitWidth * newScale) / 2.0d) > centerX) {
                    newOffsetX = (this.fitWidth * newScale) / 2.0d;
                } else if (centerX + this.offsetX + ((this.fitWidth * newScale) / 2.0d) < centerX) {
                    newOffsetX = (-this.fitWidth * newScale / 2.0d);
                } else {
                    newOffsetX = this.offsetX;
                }

                double centerY = this.viewHeight / 2.0d;
                double newOffsetY;
                if (centerY + this.offsetY - ((this.fitHeight * newScale) / 2.0d) > centerY) {
                    newOffsetY = (this.fitHeight * newScale) / 2.0d;
                } else if (centerY + this.offsetY + ((this.fitHeight * newScale) / 2.0d) < centerY) {
                    newOffsetY = (-this.fitHeight * newScale / 2.0d);
                } else {
                    newOffsetY = this.offsetY;
                }
                // Animates only when scale or offset actually changes, so a release inside the
                // limits causes no redraw.
                if (newScale != oldScale ||
                        newOffsetX != this.offsetX ||
                        newOffsetY != this.offsetY) {
                    ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                            PropertyValuesHolder.ofFloat("scale", (float) oldScale, (float) newScale),
                            PropertyValuesHolder.ofFloat("offsetX", (float) this.offsetX, (float) newOffsetX),
                            PropertyValuesHolder.ofFloat("offsetY", (float) this.offsetY, (float) newOffsetY)
                    );
                    // Runs scale and both offsets together over 50 ms, redrawing on each frame.
                    animator.setDuration(50L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                // ofFloat values come back boxed as Float. They are cast and then
                                // widened into the double setters.
                                setScale((float) animation.getAnimatedValue("scale"));
                                setOffsetX((float) animation.getAnimatedValue("offsetX"));
                                setOffsetY((float) animation.getAnimatedValue("offsetY"));
                                EraserImageView.this.invalidate();
                            } catch (Exception e) {
                            }
                        }
                    });
                    animator.start();
                }
            }
            return false;
        }

        return false;
    }


    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public double getCursorOffsetDip() {
        return this.cursorOffsetDip;
    }

    public double getCursorPointXOnImage() {
        return screenToImageX(this.x_cordinate);
    }

    public double getCursorRadiusDip() {
        return this.cursorRadiusDip;
    }

    public double getCursorRadiusOnImage() {
        // Converts the brush radius from dip to screen pixels, then to bitmap pixels. Example:
        // 30dip at density 3 is 90px, and with bitmapWidth 2000, fitWidth 960 and scale 1 that is
        // 90*2000/960 = 187.5 bitmap pixels.
        return this.cursorRadiusDip * this.scaledDensity * (this.bitmapWidth / (this.fitWidth * this.scale));
    }

    public double getCursourPointYOnImage() {
        // Uses the drawn cursor's Y, which sits cursorOffsetDip above the touch point, so the
        // result matches where the ring appears.
        return screenToImageY(this.y_cordinate - (this.cursorOffsetDip * this.scaledDensity));
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public double getScale() {
        return this.scale;
    }

    /**
     * Returns the part of the bitmap currently visible in the view, in bitmap pixels, or null when
     * there is no bitmap.
     */
    public Rect getVisibleRectOnImage() {
        if (this.bitmap == null) {
            return null;
        }
        // Also returns null when the view and the image do not overlap at all, for example when
        // the view's left edge maps past the bitmap's right side.
        if (screenToImageX(0.0d) >= this.bitmap.getWidth() ||
                screenToImageX(getWidth()) <= 0.0d ||
                screenToImageY(0.0d) >= this.bitmap.getHeight() ||
                screenToImageY(getHeight()) <= 0.0d) {
            return null;
        }
        // floor on the near edges and ceil on the far edges include partly visible pixels, and the
        // clamps keep the rect inside the bitmap.
        return new Rect(
                (int) Math.max(0.0d, Math.floor(screenToImageX(0.0d))),
                (int) Math.max(0.0d, Math.floor(screenToImageY(0.0d))),
                (int) Math.min(this.bitmap.getWidth(), Math.ceil(screenToImageX(getWidth()))),
                (int) Math.min(this.bitmap.getHeight(), Math.ceil(screenToImageY(getHeight())))
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("EraserImageView", "invalidating" + this.x_cordinate + " : " + this.y_cordinate);
        if (this.bitmap != null) {
            // Uses the same placement that screenToImageX/Y invert. Truncating to int can shift
            // the edges by under a pixel.
            this.destRect.set(
                    (int) ((this.viewWidth / 2.0d) + this.offsetX - ((this.fitWidth * this.scale) / 2.0d)),
                    (int) ((this.viewHeight / 2.0d) + this.offsetY - ((this.fitHeight * this.scale) / 2.0d)),
                    (int) ((this.viewWidth / 2.0d) + this.offsetX + ((this.fitWidth * this.scale) / 2.0d)),
                    (int) ((this.viewHeight / 2.0d) + this.offsetY + ((this.fitHeight * this.scale) / 2.0d))
            );
            // Layer order is original (alpha 100) under the working bitmap, with the marker (alpha
            // 127) on top, all drawn into the same rect.
            if (this.showOriginal.booleanValue() && this.originalBitmap != null) {
                canvas.drawBitmap(this.originalBitmap, null, this.destRect, this.originalPaint);
            }
            canvas.drawBitmap(this.bitmap, null, this.destRect, this.bitmapPaint);
            if (this.showMarker.booleanValue() && this.markerBitmap != null) {
                canvas.drawBitmap(this.markerBitmap, null, this.destRect, this.markerPaint);
            }
            // The cursor is drawn only when a bitmap exists, because all of this sits inside the
            // bitmap check.
            if (this.drawCursor) {
                // Mode 1 draws a thick ring of cursorRingRadiusDip with a thin cross inside it.
                // Other cursor modes draw the brush circle.
                if (this.mode == 1) {
                    Log.e("EraserImageView", "invalidating_first");
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth((float) (this.scaledDensity * 6.0f));
                    float center_x = (float) this.x_cordinate;
                    float center_y = (float) (this.y_cordinate - (this.cursorOffsetDip * this.scaledDensity));
                    float radius = (float) (this.cursorRingRadiusDip * this.scaledDensity);
                    canvas.drawCircle(center_x, center_y, radius, this.strokePaint);
                    this.strokePaint.setStyle(Paint.Style.FILL);
                    // Horizontal bar of the cross, one scaledDensity thick and inset 3
                    // scaledDensity from the ring on each side. The next rect is its vertical
                    // twin.
                    canvas.drawRect(
                            (float) (center_x - radius + (this.scaledDensity * 3.0d)),
                            (float) (center_y - (this.scaledDensity / 2.0d)),
                            (float) (center_x + radius - (this.scaledDensity * 3.0d)),
                            (float) (center_y + (this.scaledDensity / 2.0d)),
                            this.strokePaint
                    );
                    canvas.drawRect(
                            (float) (center_x - (this.scaledDensity / 2.0d)),
                            (float) (center_y - radius + (this.scaledDensity * 3.0d)),
                            (float) (center_x + (this.scaledDensity / 2.0d)),
                            (float) (center_y + radius - (this.scaledDensity * 3.0d)),
                            this.strokePaint
                    );
                } else {
                    Log.e("EraserImageView", "invalidating_second");
                    // A translucent white circle 1dip outside the colored brush circle drawn next
                    // gives the outline contrast on any background.
                    this.cursorPaint.setStyle(Paint.Style.STROKE);
                    this.cursorPaint.setStrokeWidth((float) (this.scaledDensity * 1.0d));
                    canvas.drawCircle(
                            (float) this.x_cordinate,
                            (float) (this.y_cordinate - (this.cursorOffsetDip * this.scaledDensity)),
                            (float) ((this.cursorRadiusDip + 1.0d) * this.scaledDensity),
                            this.cursorPaint
                    );
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth((float) (this.scaledDensity * 1.0d));
                    canvas.drawCircle(
                            (float) this.x_cordinate,
                            (float) (this.y_cordinate - (this.cursorOffsetDip * this.scaledDensity)),
                            (float) (this.cursorRadiusDip * this.scaledDensity),
                            this.strokePaint
                    );
                }
                // Marks the real touch point with a small filled dot whenever the cursor is drawn
                // above it.
                if (this.cursorOffsetDip > 0.0d) {
                    Log.e("EraserImageView", "invalidating_third");
                    this.cursorPaint.setStyle(Paint.Style.STROKE);
                    this.cursorPaint.setStrokeWidth((float) (this.scaledDensity * 1.0d));
                    canvas.drawCircle(
                            (float) this.x_cordinate,
                            (float) this.y_cordinate,
                            (float) (this.scaledDensity * 6.0d),
                            this.cursorPaint
                    );
                    this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.strokePaint.setStrokeWidth((float) (this.scaledDensity * 1.0d));
                    canvas.drawCircle(
                            (float) this.x_cordinate,
                            (float) this.y_cordinate,
                            (float) (this.scaledDensity * 5.0d),
                            this.strokePaint
                    );
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Unwraps the Bundle written by onSaveInstanceState. It hands the nested super state to
        // the parent and passes any other state through unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setScale(bundle.getDouble("KEY_OF_SAVED_SCALE"));
            setOffsetX(bundle.getDouble("KEY_OF_SAVED_OFFSET_X"));
            setOffsetY(bundle.getDouble("KEY_OF_SAVED_OFFSET_Y"));
            state = bundle.getParcelable("KEY_OF_SAVED_INSTANCE_STATE");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves zoom and pan with the parent's own state nested inside, so both survive
        // recreation.
        Bundle bundle = new Bundle();
        bundle.putDouble("KEY_OF_SAVED_SCALE", getScale());
        bundle.putDouble("KEY_OF_SAVED_OFFSET_X", getOffsetX());
        bundle.putDouble("KEY_OF_SAVED_OFFSET_Y", getOffsetY());
        bundle.putParcelable("KEY_OF_SAVED_INSTANCE_STATE", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        // Resets the touch point to the view center. Y is pushed down by the cursor offset so that
        // the drawn cursor (y minus offset) lands at the center.
        this.x_cordinate = this.viewWidth / 2.0d;
        this.y_cordinate = (this.viewHeight / 2.0d) + (this.cursorOffsetDip * this.scaledDensity);
        updateFitSize();
        invalidate();
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    /**
     * The first bitmap always triggers a fit. Later bitmaps trigger one only when their size
     * differs, so a same-size replacement keeps the current zoom, pan and fit.
     */
    public void setBitmap(Bitmap source) {
        if (this.bitmap == null) {
            this.bitmap = source;
            updateFitSize();
            return;
        }
        if (this.bitmap.getWidth() == source.getWidth() && this.bitmap.getHeight() == source.getHeight()) {
            this.bitmap = source;
        } else {
            this.bitmap = source;
            updateFitSize();
        }
    }

    public void setCursorOffsetDip(double offset) {
        // Moves the touch point by the change in offset so the drawn cursor stays where it was.
        // Example: offset 0 to 50 at density 3 adds 150px to y, and the drawn y = y + 150 - 150 is
        // unchanged.
        this.y_cordinate += (offset - this.cursorOffsetDip) * this.scaledDensity;
        this.cursorOffsetDip = offset;
    }

    public void setCursorRadiusDip(double radiusDip) {
        this.cursorRadiusDip = radiusDip;
    }

    /**
     * Sets this view's margin, not the static default, and refits straight away.
     */
    public void setDefaultMarginDip(double defaultMargin) {
        this.marginDip = defaultMargin;
        updateFitSize();
    }

    public void setMarkerBitmap(Bitmap source) {
        // The marker is accepted only when it has exactly the working bitmap's size, because it is
        // drawn into the same rect. Anything else clears it.
        if (this.bitmap == null ||
                source == null ||
                this.bitmap.getWidth() != source.getWidth() ||
                this.bitmap.getHeight() != source.getHeight()) {
            this.markerBitmap = null;
            this.markerPaint = null;
            return;
        }
        this.markerBitmap = source;
        this.markerPaint = new Paint();
        this.markerPaint.setAntiAlias(true);
        this.markerPaint.setFilterBitmap(this.filterEnabled);
        this.markerPaint.setAlpha(127);
    }

    /**
     * Modes 0, 4 and 8 hide the cursor, and modes 5 to 8 show the marker overlay.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == 0 || this.mode == 4 || this.mode == 8) {
            this.drawCursor = false;
        } else {
            this.drawCursor = true;
        }
        if (this.mode == 5 || this.mode == 6 || this.mode == 7 || this.mode == 8) {
            this.showMarker = true;
        } else {
            this.showMarker = false;
        }
        // Picks the cursor color for each mode. Any mode without a color here, including values
        // outside 0 to 8, also turns the cursor off.
        switch (this.mode) {
            case 1:
                this.strokePaint.setColor(Color.argb(150, 255, 0, 0));
                return;
            case 2:
                this.strokePaint.setColor(Color.argb(150, 255, 0, 255));
                return;
            case 3:
                this.strokePaint.setColor(Color.argb(150, 0, 255, 255));
                return;
            case 5:
                this.strokePaint.setColor(Color.argb(150, 0, 0, 255));
                return;
            case 6:
                this.strokePaint.setColor(Color.argb(150, 255, 0, 0));
                return;
            case 7:
                this.strokePaint.setColor(Color.argb(150, 0, 0, 0));
                return;
            default:
                this.drawCursor = false;
                return;
        }
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * The original is accepted only when it has the working bitmap's size. A rejected one also
     * turns off showOriginal, so onDraw cannot draw a missing layer.
     */
    public void setOriginalBitmap(Bitmap source) {
        if (this.bitmap == null ||
                source == null ||
                this.bitmap.getWidth() != source.getWidth() ||
                this.bitmap.getHeight() != source.getHeight()) {
            this.originalBitmap = null;
            this.showOriginal = false;
            this.originalPaint = null;
            return;
        }
        this.originalBitmap = source;
        this.originalPaint = new Paint();
        this.originalPaint.setAntiAlias(true);
        this.originalPaint.setFilterBitmap(this.filterEnabled);
        this.originalPaint.setAlpha(100);
    }

    /**
     * Stores the value as given, with no clamping. The 10x cap and 0.8 minimum are applied only
     * inside onTouch.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }
}
