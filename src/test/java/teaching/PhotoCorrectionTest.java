/*
 * Drives the homework-correction gallery and the photo editor it hands images to, both under
 * Robolectric. The first test opens the gallery directly with a comma-separated image list and a
 * title. It pages to the second image, then checks that the editor intent carries that image's
 * upload path under the signed-in school. The second test runs with native graphics and feeds the
 * editor a PNG written to the cache directory. It adds red text through the text dialog, confirms
 * the save prompt on back, and checks that one PNG of the same width lands in the external
 * pictures directory.
 */
package teaching;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridevio.adminteacher.R;
import com.pridevio.adminteacher.corrections.HomeWorkCorrection_gallery;
import com.pridevio.adminteacher.photoediting.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import support.Portal;
import support.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework-correction gallery (no screen starts it: opened here with the extras it reads) and the photo editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCorrectionTest {

    @Test
    public void galleryPagesTheImagesAndOpensTheShownOneInTheEditor() {
        // Portal.reset runs before the teacher sign-in so this test starts without earlier tests'
        // portal state; the signed-in school's id is the one expected in the upload path below.
        Portal.reset();
        SignIn.dashboard(SignIn.teacher(null));
        // The two comma-separated names give two pages, hence the counter reads 1/2 on the first
        // page and 2/2 after paging.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkCorrection_gallery.class)
                .putExtra("images", "a.jpg,b.jpg").putExtra("title_head", "HomeWork");
        HomeWorkCorrection_gallery screen = Robolectric.buildActivity(HomeWorkCorrection_gallery.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.count);
        // The counter is polled because the first page shows only once setup has run its course;
        // contentEquals compares the CharSequence without converting it.
        Portal.await(() -> "1/2".contentEquals(count.getText()));
        assertEquals("HomeWork", screen.getActionBar().getTitle().toString());

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving the pager to index 1 updates the counter at once, so this assertion needs no
        // wait.
        assertEquals("2/2", count.getText().toString());
        screen.findViewById(R.id.btnCorrections).performClick();
        // The corrections button starts the editor with the image on the shown page, so the
        // expected path ends in the second name, b.jpg.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("https://portal.example/uploads/" + SignIn.SCHOOL_ID + "/b.jpg", editor.getStringExtra("image"));
    }

    /**
     * Native graphics, for the saved image that the editor shows afterwards. This sandbox starts no portal stand-in
     * (a second one would take the https redirect from the other tests): the image comes from a file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorAddsATextAndSavesTheImageWhenLeaving() throws Exception {
        // A 2 by 2 bitmap is written as PNG so the editor loads from a local path; the width of 2
        // is checked again on the saved file at the end.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtra("image", source.getPath());
        EditImageActivity screen = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        PhotoEditorView photo = screen.findViewById(R.id.photoEditorView);
        RecyclerView tools = screen.findViewById(R.id.rvConstraintTools);
        // The wait covers both the loaded source drawable and the six tools in the strip, since
        // the tool at index 1 is clicked next and must exist.
        Portal.await(() -> photo.getSource().getDrawable() != null && tools.getChildCount() == 6);

        tools.getChildAt(1).performClick();
        // The text dialog appears asynchronously, so the latest dialog is polled until it exists
        // and is showing.
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.etAddText)).setText("Well done");
        ((ViewGroup) textDialog.findViewById(R.id.textColorRow)).getChildAt(0).performClick();
        // Done adds the typed text as the newest child of the editor view, so the last child is
        // the added text; the first swatch in the colour row gives Color.RED.
        textDialog.findViewById(R.id.btnTextDone).performClick();
        TextView added = (TextView) photo.getChildAt(photo.getChildCount() - 1);
        assertEquals("Well done", added.getText().toString());
        assertEquals(Color.RED, added.getCurrentTextColor());

        // Leaving after an edit shows the save prompt instead of finishing; its positive button
        // saves.
        screen.onBackPressed();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.msg_save_image), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for the success toast before listing files, because the save completes
        // after the click returns.
        Portal.await(() -> "Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A single file shows one save per confirm; decoding it back with width 2 and a .png name
        // ties it to the 2 by 2 source.
        File[] saved = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(2, image.getWidth());
        assertTrue(saved[0].getName().endsWith(".png"));
    }
}
