/*
 * Builds the home screen. It inflates the layout, looks up the drawer, the menu rows and the
 * images, registers the activity as their click listener, and shows an intro image scaled to the
 * screen width. The order of the steps in onCreate matters: setClickListeners and loadIntroImage
 * read fields that only findViews fills in.
 */
package mp.mp4u.app.backgrounderaser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public class MainActivity_fornew extends AppCompatActivity implements View.OnClickListener {

    // define controls
    private ImageView
            imgHome;
    private LinearLayout
            llCutout,
            llPaste,
            llCollection,
            llMore,
            llPhotoEdit;
    private ImageView
            imgIntro,
            imgPrivacy;
    private DrawerLayout
            my_drawer_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fornew);

        findDrawerLayout();
        findViews();
        setClickListeners();
        loadIntroImage();
    }

    private void findDrawerLayout() {
        my_drawer_layout = findViewById(R.id.my_drawer_layout);
    }

    private void findViews() {
        imgHome = findViewById(R.id.imgHome);
        llCutout = findViewById(R.id.llCutout);
        llPaste = findViewById(R.id.llPaste);
        llCollection = findViewById(R.id.llCollection);
        llMore = findViewById(R.id.llMore);
        llPhotoEdit = findViewById(R.id.llPhotoEdit);
        imgIntro = findViewById(R.id.imgIntro);
        imgPrivacy = findViewById(R.id.imgPrivacy);
    }

    private void setClickListeners() {
        imgHome.setOnClickListener(this);
        llCutout.setOnClickListener(this);
        llPaste.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPhotoEdit.setOnClickListener(this);
        imgIntro.setOnClickListener(this);
        imgPrivacy.setOnClickListener(this);
    }

    private void loadIntroImage() {
        // Scale the intro image to the screen width minus a 25dp margin, keeping its aspect ratio
        int currentWidth = getWidth(this) - dpToPx(this, 25);
        Bitmap bitmapIntro = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg);
        imgIntro.setImageBitmap(
                Bitmap.createScaledBitmap(
                        bitmapIntro,
                        currentWidth,
                        (bitmapIntro.getHeight() * currentWidth / bitmapIntro.getWidth()),
                        false));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Returns the display's full width in pixels from the activity's window manager.
     */
    public static int getWidth(Activity context) {
        DisplayMetrics dimension = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dimension);
        return dimension.widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the system display density and truncates: 25dp at density 2.625 becomes 65px, not
        // 65.6.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
