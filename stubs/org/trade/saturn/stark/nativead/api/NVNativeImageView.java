// Stand-in for the Saturn ad SDK's native image view: an ImageView that shows a placeholder, then
// the image at a URL in its place once that opens and decodes. It loads on the caller's thread.
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int placeholderRes) {
        setImageResource(placeholderRes);
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            // A URL that does not open keeps the placeholder.
        }
    }
}
