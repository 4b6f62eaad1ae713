package com.yahoo.arrow.image;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.R;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.Closeables;
import com.yahoo.arrow.friendui.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * BitmapHelper manages profile thumbnails
 */
@Singleton
public class BitmapHelper implements Serializable {

  private static final String TAG = BitmapHelper.class.getSimpleName();

  /**
   * Application context
   */
  @Inject Context context;

  /**
   * Application preferences
   */
  @Inject AppPreferences appPreferences;

  /**
   * Constructor
   */
  @Inject
  public BitmapHelper() {
  }

  /**
   * Takes a rotated and scaled image and transforms it to the desired size
   */
  private Bitmap scaleToSquare(Bitmap bitmap, final Matrix rotation) {
    // With a rotation, a rotated copy is drawn; without one, the input is scaled as is. The output
    // is always a new 640x640 TO_SERVER square.
    if (rotation != null) {
      bitmap = Bitmap.createBitmap(
          bitmap,
          0,
          0,
          bitmap.getWidth(),
          bitmap.getHeight(),
          rotation,
          true
      );
    }

    // create a new square bitmap with empty edges
    Bitmap output =
        Bitmap.createBitmap(ImageSize.TO_SERVER.pixels, ImageSize.TO_SERVER.pixels, Bitmap.Config
            .ARGB_8888);
    final float width = (float) bitmap.getWidth();
    final float height = (float) bitmap.getHeight();
    Canvas canvas = new Canvas(output);

    // determine the scale based on the shortest edge
    float scale = 1.0f;
    float left = 0;
    float top = 0;
    // The shorter edge is scaled to 640, and the longer edge overflows the canvas and is clipped
    // evenly on both sides. Example: 1000x500 gives scale 1.28 and is drawn as 1280x640 from
    // x = -320, so the middle 640 columns remain.
    if (width > height) {
      scale = ImageSize.TO_SERVER.pixels / height;
      left = (ImageSize.TO_SERVER.pixels - width * scale) / 2f;
    } else {
      scale = ImageSize.TO_SERVER.pixels / width;
      top = (ImageSize.TO_SERVER.pixels - height * scale) / 2f;
    }

    // match the original assets to the matrix
    final Matrix matrix = new Matrix();
    // preScale applies before the translation, so left and top are in output pixels, not source
    // pixels.
    matrix.postTranslate(left, top);
    matrix.preScale(scale, scale);
    final Paint paint = new Paint();
    paint.setFilterBitmap(true);
    canvas.drawBitmap(bitmap, matrix, paint);

    return output;
  }

  /**
   * Decodes a rotated and scaled bitmap from a stream
   */
  private Bitmap decodeRotated(final InputStream stream, final Matrix rotation) {
    // decode at a quarter of the original resolution
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 takes 2 bytes per pixel. inSampleSize 4 keeps every fourth pixel per axis, so a
    // 4000x3000 photo decodes as 1000x750.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inDither = true;
    options.inSampleSize = 4;
    options.inJustDecodeBounds = false;
    Bitmap output = null;
    Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
    // decodeStream returns null for undecodable data, and that null passes through as the result.
    if (bitmap != null) {
      output = scaleToSquare(bitmap, rotation);
    }
    return output;
  }

  /**
   * Calculate the required image rotation
   */
  private Matrix exifMatrix(final String filePath) {
    // extract the original image's rotation
    Matrix matrix = new Matrix();
    try {
      ExifInterface exif = new ExifInterface(filePath);
      // A missing orientation tag yields -1. Any value other than the three rotations leaves the
      // identity matrix.
      int orientation =
          exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          matrix.postRotate(90);
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          matrix.postRotate(180);
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          matrix.postRotate(270);
          break;
      }
    } catch (IOException exception) {
      // log and move on with an identity matrix
      Logger.error(TAG, "Could not perform bitmap rotation: " + exception.getMessage());
    }

    return matrix;
  }

  /**
   * Create a thumbnail loaded from gallery or camera source
   *
   * @param resolver ContentResolver to extract a bitmap from the user's gallery
   * @param imageUri The location of the image to upload
   * @return Bitmap that was found
   */
  public Bitmap loadFromUri(final ContentResolver resolver, final Uri imageUri) {
    Bitmap bitmap = null;
    if (imageUri != null) {
      // A null path means the uri could not be resolved to a MediaStore file, including any query
      // failure.
      final String filePath = getPathFromUri(imageUri);
      if (filePath != null) {
        // source is local storage (camera)
        bitmap = loadFromPath(filePath);
      } else {
        // source is another content provider
        InputStream stream = null;
        try {
          stream = resolver.openInputStream(imageUri);
          // Content-provider streams get no EXIF rotation; only local files do.
          bitmap = decodeRotated(stream, null);
        } catch (final FileNotFoundException exception) {
          // quietly fail
        } finally {
          // Runs even when openInputStream threw, so stream may still be null here.
          Closeables.closeQuietly(stream);
        }
      }
    }
    return bitmap;
  }

  /**
   * drawableToBitmap
   */
  public Bitmap drawableToBitmap(Drawable drawable) {
    // A BitmapDrawable returns its own bitmap, not a copy, so changing the result changes the
    // drawable. Other drawables need positive intrinsic sizes, because createBitmap rejects sizes
    // of 0 or less.
    Bitmap bitmap;

    // check for bitmap drawables
    if (drawable instanceof BitmapDrawable) {
      // save an extra bitmap allocation
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else {
      // create a new bitmap to draw to
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
          Bitmap.Config.ARGB_8888
      );

      // link to a canvas for processing on screen
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
    }
    return bitmap;
  }

  /**
   * Create a thumbnail loaded from gallery or camera source
   *
   * @param filePath Location of the image to upload
   * @return Bitmap that was found
   */
  public Bitmap loadFromPath(final String filePath) {
    Bitmap bitmap = null;

    // Null, blank and nonexistent paths return null without opening anything.
    if (!StringUtils.isNullOrBlank(filePath)) {
      final File sourceFile = new File(filePath);
      if (sourceFile.exists()) {
        FileInputStream stream = null;
        try {
          stream = new FileInputStream(filePath);
          bitmap = decodeRotated(stream, exifMatrix(filePath));
        } catch (final FileNotFoundException exception) {
          // quietly fail
        } finally {
          Closeables.closeQuietly(stream);
        }
      }
    }
    return bitmap;
  }

  /**
   * This gives us the path result from a content provider eg:
   * content://media/external/images/media/3951
   *
   * @param contentUri Resource URI
   * @return the file path as a string
   */
  public String getPathFromUri(final Uri contentUri) {
    Cursor cursor = null;
    // Any failure, including a null cursor, an empty result where getString throws after
    // moveToFirst, or a missing column, is caught and yields null.
    try {
      // list of the columns we want to match against
      String[] projection = {MediaStore.Images.Media.DATA};
      cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow(projection[0]);
      cursor.moveToFirst();
      return cursor.getString(column_index);
    } catch (Exception e) {
      return null;
    } finally {
      // cleanup
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Delete the profile picture, if it exists
   */
  public void deleteProfilePicture() {
    // The file that createImageFile made, found through the path it stored; the result of delete
    // is ignored.
    String photoFilePath = appPreferences.getPhotoFilePath();
    if (StringUtils.isNullOrBlank(photoFilePath)) {
      return;
    }

    File photoFile = new File(photoFilePath);

    if (photoFile.exists()) {
      photoFile.delete();
    }
  }

  /**
   * Start a camera capture intent for the provided fragment
   *
   * @param fragment Fragment to handle the view
   */
  public void startCameraCapture(Fragment fragment) {

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

    // Without a matching activity, startActivityForResult would throw ActivityNotFoundException,
    // so nothing is started in that case.
    if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {

      File photofile = createImageFile();
      if (photofile != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
        // Request code 0 marks camera results; startGalleryPick uses 1.
        fragment.startActivityForResult(intent, 0);
      }
    }
  }

  /**
   * Create a file to receive a camera image
   */
  public File createImageFile() {
    File localFile = context.getExternalFilesDir(null);
    String authorsBaseName = "ArrowProfilePic_.jpg";

    File photoFile = null;
    try {
      // createTempFile inserts a unique part between prefix and suffix, so each capture gets a new
      // file. The prefix must be at least three characters.
      photoFile = File.createTempFile(
          authorsBaseName,   /* prefix */
          ".jpg",             /* suffix */
          localFile              /* directory */
      );

      // The camera writes to EXTRA_OUTPUT and returns no path, so the path is kept in preferences
      // to find the photo afterwards.
      appPreferences.setPhotoFilePath(photoFile.getAbsolutePath());

    } catch (IOException e) {
      Logger.error(TAG, "Could not create image file: " + e.getMessage());
    }
    // Null when the file could not be created; startCameraCapture then does not launch.
    return photoFile;
  }

  /**
   * Start a gallery pick intent for the provided fragment
   *
   * @param fragment Fragment to handle the view
   */
  public void startGalleryPick(Fragment fragment) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
      // Request code 1 identifies gallery results; the chooser lets the user pick among gallery
      // apps.
      fragment.startActivityForResult(Intent.createChooser(
          intent,
          fragment.getString(R.string.gallery_picker_title)
      ), 1);
    }
  }
}
