package mp.mp4u.app.backgrounderaser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does an eraser screen's part for EraserImageView in Robolectric: shows a bitmap, forwards a pan
 * and a pinch to onTouch, prints where the cursor falls on the image and writes the view to a PNG.
 * Run by name only: mvn test -Dtest=EraserImageViewExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserImageViewExample {

    @Test
    public void example() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EraserImageView eraser = new EraserImageView(activity, null);
        activity.setContentView(eraser);

        // A blue picture whose right half is already erased, over an orange original.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        bitmap.setPixels(new int[200 * 300], 0, 200, 200, 0, 200, 300);
        Bitmap original = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.rgb(255, 152, 0));
        eraser.setBitmap(bitmap);
        eraser.setOriginalBitmap(original);
        eraser.setShowOriginal(true);
        eraser.setMode(2);
        eraser.setCursorOffsetDip(40);
        shadowOf(Looper.getMainLooper()).idle();

        // The host's touch listener: the finger is the cursor, and every event goes to onTouch.
        eraser.setOnTouchListener((view, event) -> {
            eraser.setXY_Cordinate(event.getX(), event.getY());
            eraser.onTouch(event);
            eraser.invalidate();
            return true;
        });
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 500));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 450));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 450));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 260, 600));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 600, 560, 600));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 260, 600, 460, 600));
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 260, 600));
        // The pinch left the scale at 0.5: the release animates it back to 0.8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        System.out.printf("scale %.3f, offsets (%.1f, %.1f)%n",
                eraser.getScale(), eraser.getOffsetX(), eraser.getOffsetY());
        System.out.printf("cursor on image (%.1f, %.1f), radius %.1f px%n",
                eraser.getCursorPointXOnImage(), eraser.getCursourPointYOnImage(), eraser.getCursorRadiusOnImage());
        System.out.println("EraserImageView written to "
                + MainActivity_fornewStart.writePng(eraser, "eraser_view.png"));
    }

    /** A touch event with one finger at each (x, y) pair. */
    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
