/*
 * Starts the activity the package manager gives as the package's launch target and checks that it
 * is the login screen with its fields, buttons and link shown. It then draws the window into a
 * bitmap and writes it as a PNG. Native graphics mode and the fixed 360x640dp xhdpi qualifiers
 * give the drawing real pixels at a set size.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norrinix.norrinix3.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, against the
 * stand-in server, and saves a picture of the screen it shows to target/screens/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest extends JobTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch Intent names its target only by class name, so the class is loaded and
        // checked as an Activity subclass before it can be built.
        Class<? extends Activity> tela = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the views report isShown() and the decor view has a
        // measured size to draw.
        Activity activity = Robolectric.buildActivity(tela, launch).setup().visible().get();

        assertEquals(LoginActivity.class, activity.getClass());
        for (int id : new int[]{R.id.edtEmail, R.id.edtSenha, R.id.btnEntrar, R.id.btnCadastrar, R.id.tvLinkSenha}) {
            assertTrue(activity.findViewById(id).isShown());
        }

        View tela2 = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height, so the picture covers the
        // whole window at the configured size.
        Bitmap bitmap = Bitmap.createBitmap(tela2.getWidth(), tela2.getHeight(), Bitmap.Config.ARGB_8888);
        tela2.draw(new Canvas(bitmap));
        File png = new File("target/screens/launcher.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
