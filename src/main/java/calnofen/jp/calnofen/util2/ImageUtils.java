/*
 * Loads a picture from a content Uri as a Bitmap whose longer side is at most 1280 pixels,
 * optionally turned upright by its Exif orientation. loadScaledBitmap first reads only the bounds,
 * then reopens the stream and decodes with a power-of-two sample size from calculateSampleSize,
 * which stays at or above the target. rotateBitmap then rotates the image and does the exact
 * downscale in one matrix. getExifRotation turns the Uri into a file path through getImagePath and
 * MediaStore so it can read the orientation tag.
 */
package calnofen.jp.calnofen.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    private final static String TAG = ImageUtils.class.getSimpleName();

    /**
     * Rotation and scale go into one matrix, and the larger of the two side ratios decides the
     * scale. 2000x1500 gives ratios 1.5625 and 1.17, so both sides are divided by 1.5625, giving
     * 1280x960. Images already within 1280 on both sides are only rotated.
     */
    public static Bitmap rotateBitmap(Context context, Bitmap bitmap, int rotate) {

        int actualWidth = bitmap.getWidth();
        int actualHeight = bitmap.getHeight();
        Logger.logWarning(TAG, "actualWidth = " + actualWidth + ":actualHeight = " + actualHeight);

        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        int maxWidth = 1280;
        int maxHeight = 1280;
        Logger.logWarning(TAG, "maxWidth = " + maxWidth + ":maxHeight = " + maxHeight);
        float ratioWidth = (float)actualWidth / (float)maxWidth;
        float ratioHeight = (float)actualHeight / (float)maxHeight;
        if (ratioWidth > 1 || ratioHeight > 1) {
            float ratio = ratioWidth > ratioHeight ? ratioWidth : ratioHeight;
            matrix.postScale(1 / ratio, 1 / ratio);
        }
        Bitmap modifiedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself when the matrix changes nothing; copying then
        // gives a separate mutable ARGB_8888 bitmap.
        if (modifiedBitmap.equals(bitmap)) {
            modifiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Logger.logWarning(TAG, "width = " + modifiedBitmap.getWidth() + ":height = " + modifiedBitmap.getHeight());
        return modifiedBitmap;
    }
    public static Bitmap loadScaledBitmap(Context context, Uri imageUri, boolean doCorrectExif) {

        // 画像を回転する時の角度
        int rotate = 0;
        Bitmap bitmap = null;

        // A null Uri skips all the work and returns null.
        if (imageUri != null) {

            // Step1. 画像の大きさを取得
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated, so the size is known before any pixel memory is used.
            options.inJustDecodeBounds = true;

            InputStream inputStream;

            try {
                inputStream = context.getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException: " + e.toString());
                return null;
            }

            BitmapFactory.decodeStream(inputStream, null, options);
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.toString());
                return null;
            }

            // Step2. 読み取った大きさと画像の大きさより大きい場合、縮小して読み取る
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            Logger.logWarning(TAG, "actualWidth = " + actualWidth + ":actualHeight = " + actualHeight);
            int maxWidth = 1280;
            int maxHeight = 1280;
            Logger.logWarning(TAG, "maxWidth = " + maxWidth + ":maxHeight = " + maxHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(actualWidth, actualHeight, maxWidth, maxHeight);

            try {
                // The first stream has been read and closed, so the content is opened again for
                // the real decode.
                inputStream = context.getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException: " + e.toString());
                return null;
            }

            Bitmap unrotatedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.toString());
                return null;
            }

            if (unrotatedBitmap != null) {
                Logger.logWarning(TAG, "sampledWidth = " + unrotatedBitmap.getWidth() + ":sampledHeight = " + unrotatedBitmap.getHeight());
                // Without Exif correction rotate stays 0, but rotateBitmap still runs so that the
                // 1280 limit is applied.
                if (doCorrectExif) {
                    // Step3. 画像の回転角度
                    rotate = ImageUtils.getExifRotation(context, imageUri);
                }
                // 画像を回転
                Bitmap rotatedBitmap = ImageUtils.rotateBitmap(context, unrotatedBitmap, rotate);
                if (unrotatedBitmap.equals(rotatedBitmap)) {
                    bitmap = unrotatedBitmap;
                } else {
                    // The sampled bitmap is freed once a separate bitmap replaces it, so only one
                    // full image stays in memory.
                    unrotatedBitmap.recycle();
                    bitmap = rotatedBitmap;
                }
            } else {
                // Content that decodes to nothing, such as a non-image file, returns null.
                return null;
            }
            Logger.logWarning(TAG, "width = " + bitmap.getWidth() + ":height = " + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Takes the smaller of the two ratios and the largest power of two not above it, so sampling
     * never shrinks either side below its limit. Example: 4000x3000 against 1280 gives ratios
     * 3.125 and 2.34. The smaller, 2.34, yields 2, so decoding happens at 2000x1500, which
     * rotateBitmap then reduces to 1280x960. Any ratio below 2 gives 1.
     */
    static int calculateSampleSize(int actualWidth, int actualHeight, int maxWidth, int maxHeight) {

        double ws = actualWidth / (double) maxWidth;
        double hs = actualHeight / (double) maxHeight;
        double scale = Math.min(ws, hs);

        // scale を超えない最大の2のべき乗
        int powerOf2 = 1;
        while (powerOf2 * 2 <= scale) {
            powerOf2 *= 2;
        }
        return powerOf2;
    }

    /**
     * Returns 0 when no file path or Exif data can be read.
     */
    private static int getExifRotation(Context context, Uri imageUri) {

        int rotate = 0;
        String filePath = getImagePath(context, imageUri);

        if (filePath == null) {
            Logger.logVerbose(TAG, "can't read file path");
        } else {
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(filePath);
            } catch (IOException e) {
                Logger.logVerbose(TAG, "can't read Exif");
                return rotate;
            }

            // 画像の回転角度
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only a clockwise angle is returned. Mirror-only flips give 0, and transpose and
            // transverse keep just their rotation part, 270 and 90.
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotate = 90;
                    break;
                default:
                    Logger.logVerbose(TAG, "Exif orientation is not correct");
                    break;
            }
        }
        return rotate;
    }

    /**
     * A non-document imageUri gives null, since getDocumentId would throw. The text after the
     * last ':' of the id is used as a MediaStore image _ID; "image:42" looks up 42. Returns that
     * row's DATA path, or null when no row matches.
     */
    private static String getImagePath(Context context, Uri imageUri) {

        if (!DocumentsContract.isDocumentUri(context, imageUri)) {
            return null;
        }
        String wholeImageId = DocumentsContract.getDocumentId(imageUri);
        String[] splitImageId = wholeImageId.split(":");
        final String imageId = splitImageId[splitImageId.length - 1];

        ContentResolver contentResolver;
        String filePath;

        contentResolver = context.getContentResolver();
        final Cursor imageEntity = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{imageId}, null);
        // Only the first matching row is read, and the cursor is closed either way before
        // returning.
        if (imageEntity.moveToFirst()) {
            filePath = imageEntity.getString(0);
        } else {
            filePath = null;
        }
        imageEntity.close();

        return filePath;
    }
}
