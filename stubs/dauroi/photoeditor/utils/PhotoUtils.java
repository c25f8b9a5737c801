/* Stand-in for the dauroi.photoeditor library (outside code that no registry serves; a whole photo editor would outgrow its callers). */
package dauroi.photoeditor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.net.URLConnection;

public class PhotoUtils {
    /** Registers the file with the media store: its path, mime type and date taken. */
    public static void addImageToGallery(String filePath, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(filePath));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
