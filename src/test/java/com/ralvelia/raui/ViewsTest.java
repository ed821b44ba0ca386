package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ralvelia.raui.ui.view.BatteryView;
import com.ralvelia.raui.ui.view.RoundedPreviewImageView;
import com.ralvelia.raui.ui.view.SpringProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static Bitmap draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void batteryDrawsShellHeadAndALevelBarInTheStateColour() {
        BatteryView battery = new BatteryView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.batteryGap, "3px").addAttribute(R.attr.batteryOnlineColor, "#FF0000FF").build());
        assertEquals(3, battery.mGap);
        assertEquals(0xFF43A047, battery.mChargingColor);
        assertEquals(5, battery.mHeadWidth);
        assertEquals(0, draw(battery, 100, 40).getPixel(50, 20));

        battery.setCharging();
        battery.setLevelHeight(150);
        Bitmap full = draw(battery, 100, 40);
        assertEquals(0xFF43A047, full.getPixel(50, 20));
        assertEquals(0xFF43A047, full.getPixel(93, 20));
        assertEquals(0, full.getPixel(94, 20));
        assertEquals(0xFFFFFFFF, full.getPixel(99, 20));
        assertTrue(full.getPixel(50, 0) != 0);
        assertEquals(0, full.getPixel(99, 5));

        battery.setOnline();
        battery.setLevelHeight(50);
        Bitmap half = draw(battery, 100, 40);
        assertEquals(0xFF0000FF, half.getPixel(30, 20));
        assertEquals(0, half.getPixel(70, 20));
        battery.setLevelHeight(-5);
        assertEquals(0, battery.mLevel);

        for (BatteryView plain : new BatteryView[] {new BatteryView(activity), new BatteryView(activity, null, 0)}) {
            plain.setCharging();
            assertEquals(0xFF43A047, draw(plain, 100, 40).getPixel(50, 20));
        }
    }

    @Test
    public void springProgressFillsItsShareOfTheTrack() {
        SpringProgressView progress = new SpringProgressView(activity);
        progress.setProgressColor(0xFFFF0000);
        progress.setMaxCount(120);
        progress.setCurrentCount(30);
        Bitmap bitmap = draw(progress, 200, 20);
        assertEquals(0xFFFF0000, bitmap.getPixel(25, 10));
        assertEquals(0x33, bitmap.getPixel(100, 10) >>> 24);
        progress.setCurrentCount(500);
        assertEquals(0xFFFF0000, draw(progress, 200, 20).getPixel(190, 10));
        progress.setMaxCount(0);
        assertEquals(0x33, draw(progress, 200, 20).getPixel(25, 10) >>> 24);
    }

    @Test
    public void previewImageIsClippedToRoundCorners() {
        RoundedPreviewImageView image = new RoundedPreviewImageView(activity);
        image.setImageDrawable(new ColorDrawable(0xFF00FF00));
        Bitmap bitmap = draw(image, 100, 100);
        assertEquals(8f, image.mCornerRadius, 0f);
        assertEquals(0, bitmap.getPixel(0, 0));
        assertEquals(0xFF00FF00, bitmap.getPixel(50, 50));
        assertEquals(0xFF00FF00, bitmap.getPixel(8, 0));
    }
}
