/*
 * Tests EraserImageView in Robolectric with native graphics. Each test builds a fresh view through
 * the helpers below, so tests share no state. They drive the view with setters and with synthetic
 * MotionEvents passed straight to onTouch, then read back the scale, the offsets, the cursor point
 * on the image, the visible rectangle or pixels of a full drawing. Expected numbers follow from
 * the geometry stated on the class: at scale 1, a screen point maps to the image by subtracting
 * (40, 280) and halving.
 */
package mp.mp4u.app.backgrounderaser;

import static mp.mp4u.app.backgrounderaser.EraserImageViewExample.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 1040px square view at density 2: the 20dip margin leaves 960px, so a 480x240 bitmap fits to
 * 960x480, two screen pixels to an image pixel, with its top-left corner at (40, 280).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserImageViewTest {

    /**
     * Gives the view its bitmap and a fixed 1040px square frame with no measure pass; the fitted
     * geometry asserted below depends on that size.
     */
    private static EraserImageView laidOut(Bitmap bitmap) {
        EraserImageView view = new EraserImageView(RuntimeEnvironment.getApplication(), null);
        view.setBitmap(bitmap);
        view.layout(0, 0, 1040, 1040);
        return view;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Draws the whole view onto a new transparent 1040px bitmap, so any pixel the view leaves
     * untouched reads 0.
     */
    private static Bitmap drawn(EraserImageView view) {
        Bitmap screen = Bitmap.createBitmap(1040, 1040, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void fitsTheBitmapInsideTheMarginAndMapsTheCursorToIt() {
        EraserImageView view = laidOut(solid(480, 240, Color.BLUE));
        // At density 2 the 25dip offset is 50px and the 15dip radius is 30px, which halves to 15
        // image pixels at the fitted factor of 2.
        view.setCursorOffsetDip(25);
        view.setCursorRadiusDip(15);
        // The cursor is drawn 50px above the finger at (240, 430): image point (100, 50).
        view.setXY_Cordinate(240, 430);
        // (240 - 40) / 2 = 100 and (380 - 280) / 2 = 50.
        assertEquals(100, view.getCursorPointXOnImage(), 1e-9);
        assertEquals(50, view.getCursourPointYOnImage(), 1e-9);
        assertEquals(15, view.getCursorRadiusOnImage(), 1e-9);

        // A 140dip margin leaves 480px: one to one, top-left corner at (280, 400).
        view.setDefaultMarginDip(140);
        // 240 - 280 = -40 and 380 - 400 = -20: a point off the image comes back negative, not
        // clamped.
        assertEquals(-40, view.getCursorPointXOnImage(), 1e-9);
        assertEquals(-20, view.getCursourPointYOnImage(), 1e-9);

        // A taller bitmap fits the height instead: 240x480, top-left corner at (400, 280).
        view.setBitmap(solid(240, 480, Color.BLUE));
        // 240 - 400 = -160 and 380 - 280 = 100, again at one image pixel per screen pixel.
        assertEquals(-160, view.getCursorPointXOnImage(), 1e-9);
        assertEquals(100, view.getCursourPointYOnImage(), 1e-9);
    }

    @Test
    public void pansAndPinchesUpToTenTimesThenSnapsBackOnRelease() {
        EraserImageView view = laidOut(solid(480, 240, Color.BLUE));
        // One finger pans by the raw movement: (150 - 100, 130 - 100) gives offsets (50, 30) at
        // scale 1.
        view.onTouch(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouch(event(MotionEvent.ACTION_MOVE, 150, 130));
        assertEquals(50, view.getOffsetX(), 1e-9);
        assertEquals(30, view.getOffsetY(), 1e-9);

        // The first two-finger move sets the baseline; doubling the spread zooms about the midpoint.
        view.onTouch(event(MotionEvent.ACTION_MOVE, 420, 520, 620, 520));
        view.onTouch(event(MotionEvent.ACTION_MOVE, 320, 520, 720, 520));
        // The pinch midpoint (520, 520) is the view centre, so zooming about it scales the
        // existing offsets by the same factor: 50 and 30 become 100 and 60.
        assertEquals(2, view.getScale(), 1e-9);
        assertEquals(100, view.getOffsetX(), 1e-9);
        assertEquals(60, view.getOffsetY(), 1e-9);
        // A 3040px spread asks for well over ten times; the scale stops at 10, and the offsets
        // stay at ten times the pan, (500, 300).
        view.onTouch(event(MotionEvent.ACTION_MOVE, -1000, 520, 2040, 520));
        assertEquals(10, view.getScale(), 1e-9);
        assertEquals(500, view.getOffsetX(), 1e-9);
        assertEquals(300, view.getOffsetY(), 1e-9);

        // Too small, left edge right of the centre and bottom edge above it: 0.8, edges on the centre.
        view.setScale(0.5);
        view.setOffsetX(400);
        view.setOffsetY(-500);
        // Release returns false and starts an animation on the main looper; the values below are
        // read after idling it for 100ms.
        assertFalse(view.onTouch(event(MotionEvent.ACTION_UP, 720, 520)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0.8, view.getScale(), 1e-6);
        // At 0.8 the image spans 960 x 0.8 = 768 by 480 x 0.8 = 384 screen pixels, so offsets of
        // half of each, 384 and -192, put the left and bottom edges on the centre.
        assertEquals(384, view.getOffsetX(), 1e-9);
        assertEquals(-192, view.getOffsetY(), 1e-9);
    }

    @Test
    public void reportsTheVisiblePartOfTheImage() {
        // With no bitmap and no layout there is nothing to report, so the result is null.
        assertNull(new EraserImageView(RuntimeEnvironment.getApplication(), null).getVisibleRectOnImage());
        EraserImageView view = laidOut(solid(480, 240, Color.BLUE));
        // Unscaled, the fitted image lies wholly on screen, so the whole 480x240 comes back.
        assertEquals(new Rect(0, 0, 480, 240), view.getVisibleRectOnImage());
        // At scale 2, one pixel right: the screen spans image x 109.75 to 369.75.
        view.setScale(2);
        view.setOffsetX(1);
        // The image centre is at 520 + 1 = 521, at 4 screen pixels per image pixel. Screen x 0
        // maps to 240 - 521 / 4 = 109.75 and x 1040 maps to 240 + 519 / 4 = 369.75. The rectangle
        // widens outward to whole pixels. y stays 0 to 240 because the 960px-tall image covers the
        // screen height.
        assertEquals(new Rect(109, 0, 370, 240), view.getVisibleRectOnImage());
        view.setOffsetX(2000);
        // An offset of 2000 pushes the image wholly off screen, which gives null, not an empty
        // rectangle.
        assertNull(view.getVisibleRectOnImage());
    }

    @Test
    public void drawsTheOriginalBeneathAndTheMarkerAboveOnlyWhenTheirSizeMatches() {
        Bitmap bitmap = solid(480, 240, Color.GREEN);
        // Zeroes x 240 to 480, so the image is green on the left and fully transparent on the
        // right.
        bitmap.setPixels(new int[240 * 240], 0, 240, 240, 0, 240, 240);
        EraserImageView view = laidOut(bitmap);
        view.setMode(8);
        view.setOriginalBitmap(solid(240, 240, Color.RED));
        view.setShowOriginal(true);
        view.setMarkerBitmap(solid(240, 240, Color.BLUE));
        // Both extra bitmaps are 240 wide against a 480-wide image, so neither is drawn: image
        // points (120, 120) and (360, 120) show only green and nothing.
        Bitmap screen = drawn(view);
        assertEquals(Color.GREEN, screen.getPixel(280, 520));
        assertEquals(0, screen.getPixel(760, 520));

        view.setOriginalBitmap(solid(480, 240, Color.RED));
        view.setShowOriginal(true);
        view.setMarkerBitmap(solid(480, 240, Color.BLUE));
        screen = drawn(view);
        // With matching sizes the original shows red through the erased half, while the marker
        // tints both halves blue from above; on the green half the opaque image hides the red
        // beneath.
        int opaque = screen.getPixel(280, 520);
        int erased = screen.getPixel(760, 520);
        assertEquals(0, Color.red(opaque));
        assertNotEquals(0, Color.blue(opaque));
        assertNotEquals(0, Color.red(erased));
        assertNotEquals(0, Color.blue(erased));
    }

    @Test
    public void drawsACrosshairInModeOneARingOtherwiseAndNoneInModesWithoutACursor() {
        // A transparent bitmap leaves only cursor strokes in the drawing, so any nonzero pixel
        // comes from the cursor.
        EraserImageView view = laidOut(solid(480, 240, Color.TRANSPARENT));
        view.setXY_Cordinate(520, 520);
        view.setMode(1);
        Bitmap screen = drawn(view);
        // Mode 1 draws at the finger itself, with strokes at that point and 70px to its right.
        assertNotEquals(0, screen.getPixel(520, 520));
        assertNotEquals(0, screen.getPixel(590, 520));

        // The 60px ring sits 50px above the finger, which gets a dot.
        view.setMode(2);
        view.setCursorOffsetDip(25);
        view.setXY_Cordinate(520, 520);
        screen = drawn(view);
        // With the 50px offset the ring centre is (520, 470): a point 60px right of it is drawn,
        // the centre stays empty, and the finger at (520, 520) gets its dot.
        assertNotEquals(0, screen.getPixel(580, 470));
        assertEquals(0, screen.getPixel(520, 470));
        assertNotEquals(0, screen.getPixel(520, 520));

        // These modes draw neither ring nor dot, even though the cursor coordinate is still set.
        for (int mode : new int[] {0, 4, 8, 9}) {
            view.setMode(mode);
            screen = drawn(view);
            assertEquals(0, screen.getPixel(580, 470));
            assertEquals(0, screen.getPixel(520, 520));
        }
    }

    @Test
    public void keepsScaleAndOffsetsAcrossSavedState() {
        EraserImageView view = laidOut(solid(480, 240, Color.BLUE));
        // Saved hierarchy state is keyed by view id, so both views need the same id for the
        // restore to find it.
        view.setId(7);
        view.setScale(2.5);
        view.setOffsetX(12);
        view.setOffsetY(-7);
        SparseArray<Parcelable> state = new SparseArray<>();
        view.saveHierarchyState(state);

        EraserImageView restored = laidOut(solid(480, 240, Color.BLUE));
        restored.setId(7);
        restored.restoreHierarchyState(state);
        // A zero tolerance: the values survive the round trip exactly.
        assertEquals(2.5, restored.getScale(), 0);
        assertEquals(12, restored.getOffsetX(), 0);
        assertEquals(-7, restored.getOffsetY(), 0);
    }
}
