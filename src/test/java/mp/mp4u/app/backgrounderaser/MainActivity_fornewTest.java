/*
 * Checks in Robolectric that MainActivity_fornew routes its drawer views to click handlers and
 * sizes the intro image from the screen width. Each test starts its own activity on a 360dp by
 * 640dp screen at density 2.
 */
package mp.mp4u.app.backgrounderaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivity_fornewTest {

    @Test
    public void startsWithItsViewsRoutedToOnClick() {
        MainActivity_fornew activity = Robolectric.setupActivity(MainActivity_fornew.class);
        DrawerLayout drawer = activity.findViewById(R.id.my_drawer_layout);
        int[] ids = {R.id.imgHome, R.id.llCutout, R.id.llPaste, R.id.llCollection, R.id.llMore,
                R.id.llPhotoEdit, R.id.imgIntro, R.id.imgPrivacy};
        // Each view is looked up under the drawer. performClick returns true only when a click
        // listener ran, so a missing listener fails the test, and so does a handler that throws.
        for (int id : ids) {
            assertTrue(drawer.findViewById(id).hasOnClickListeners());
            assertTrue(drawer.findViewById(id).performClick());
        }
    }

    @Test
    public void introImageIsScreenWidthLess25dpKeepingItsRatio() {
        MainActivity_fornew activity = Robolectric.setupActivity(MainActivity_fornew.class);
        // The casts need the intro view to be an ImageView showing a BitmapDrawable; the test then
        // measures that drawable's bitmap.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgIntro)).getDrawable()).getBitmap();
        // 720px wide at density 2 less 50px; the 50x30 placeholder keeps 3:5.
        assertEquals(670, shown.getWidth());
        // 670 x 30 / 50 = 402 exactly, so no rounding enters the height.
        assertEquals(402, shown.getHeight());
    }
}
