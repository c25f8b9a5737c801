/* Stand-in for the dauroi.photoeditor library (outside code that no registry serves; a whole photo editor would outgrow its callers). */
package dauroi.photoeditor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor screen: shows the picture from the "imageUri" extra with Done and Cancel. Done writes
 * it as a PNG in the cache and returns that file's Uri (or cancels when it cannot be written); a
 * picture that cannot be read is handed back as it came.
 */
public class ImageProcessingActivity extends Activity {
    private Uri imageUri;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUri = getIntent().getParcelableExtra("imageUri");
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            picture = null;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(button("Done", v -> done()));
        layout.addView(button("Cancel", v -> {
            setResult(RESULT_CANCELED);
            finish();
        }));
        setContentView(layout);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void done() {
        Uri result = imageUri;
        if (picture != null) {
            File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = Uri.fromFile(file);
            } catch (IOException e) {
                // Handing the source back here would let the caller delete it as the editor's file.
                file.delete();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().setData(result));
        finish();
    }
}
