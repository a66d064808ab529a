package mp.mp4u.app.backgrounderaser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its Android host here, and writes its home screen to a PNG.
 * Run by name only: mvn test -Dtest=MainActivity_fornewStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivity_fornewStart {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(MainActivity_fornew.class).getWindow().getDecorView();
        System.out.println("Home screen written to " + writePng(screen, "home_screen.png"));
    }

    /** Draws the view into target/NAME as a PNG and returns that file. */
    static File writePng(View view, String name) throws Exception {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        File png = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
