/*
 * Decodes images into Bitmap or Drawable objects from a file inside a directory, from an
 * application resource, or from the content of a URL. The decoding methods ask BitmapFactory for
 * full decoding, and most also mark the bitmap purgeable and input-shareable; the sampled variants
 * add inSampleSize to shrink the result. getSampledBitmap also appends each bitmap it decodes to a
 * list the caller passes in, so the caller holds every bitmap produced that way.
 */
package com.privevo.worldwideenglishpro.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DrawableReader {
    public static Drawable getDrawable(String dir, String path) {
        File filePath = new File(dir);
        // Joins dir and path as parent and child with File; the Uri is only turned back into a
        // path for decodeFile.
        Uri imageUri = Uri.fromFile(new File(filePath, 
                path));
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // that null is wrapped into the drawable as it is.
        Bitmap bitmapImage = BitmapFactory.decodeFile(imageUri.getPath(), options);

        return new BitmapDrawable(bitmapImage);
    }
    
    public static Bitmap getSampledBitmap(String dir, String path, int sampleSize, ArrayList<Bitmap> sampleBgrList) {
        File filePath = new File(dir);
        Uri imageUri = Uri.fromFile(new File(filePath, 
                path));
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 4 decodes a quarter of the source's width and height, a sixteenth of
        // its pixels.
        options.inSampleSize = sampleSize;
        options.inInputShareable = true;
        options.inPurgeable = true;
        Bitmap bitmapImage = BitmapFactory.decodeFile(imageUri.getPath(), options);
        // The bitmap is appended even when decoding failed and it is null.
        sampleBgrList.add(bitmapImage);

        
        return bitmapImage;
    }

    private static Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        // A null or missing file returns null without opening a stream.
        if (file != null && file.exists()) {
            try {
                FileInputStream fileStream = new FileInputStream(file);
                if (fileStream != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true; 
                    bitmap = BitmapFactory.decodeStream(fileStream, null, options);
                }
            }
            catch (IOException e) {
                // A FileNotFoundException from opening the stream lands here; it is printed and
                // null is returned.
                e.printStackTrace();
            }
        }    
        return bitmap;
    }
    
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        
        // Decodes the resource at full size, with no sampling applied.
        return BitmapFactory.decodeResource(res, resId, options);
    }
    
    // this function will scale a resource with a scale factor (power of 2)
    public static Drawable getSampledDrawable(Resources res, int id, 
            int scaleFactor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A scale factor of 2 halves each dimension of the resource.
        options.inSampleSize = scaleFactor;
        options.inInputShareable = true;
        options.inPurgeable = true;
        Bitmap bitmapImage = BitmapFactory.decodeResource(res, id, options);

        return new BitmapDrawable(bitmapImage);
    }
    
    public static Drawable imageOperations(String url) {
        Drawable drawable = null;

        try {
            // The URL content is cast to InputStream; if it is something else, the
            // ClassCastException is caught below like any network or decoding failure.
            InputStream is = (InputStream) new URL(url).getContent();
            drawable = Drawable.createFromStream(is, "src");
            is.close();
        } 
        catch (Exception e) {
            // any failure yields null
        }
        return drawable;
    }
}
