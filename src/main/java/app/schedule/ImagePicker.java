/*
 * Lets a fragment get an image from the camera or the gallery and turns it into a downsampled
 * bitmap or JPEG bytes. The camera path keeps state: dispatchTakePicture calls createImageFile,
 * which stores the new file's path in imagePath, and decodeSampledImageFile later reads that path.
 * Both calls must therefore run on the same instance, in that order. The gallery path keeps no
 * state, since decodeImageFromUri resolves the result intent's URI to a file path itself. Both
 * decoders read the bounds first, pick a power-of-two sample size with calculateInSampleSize, and
 * then decode for real.
 */
package app.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalvonor.isucrs2022.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tabs.FirstTabFragment;

public class ImagePicker {

    // image
    private String imagePath;
    /**
     * Appended to the public Pictures directory, so camera files land in a subfolder of it.
     */
    private String imageSubdir = "/tkrcd/";

    public ImagePicker() {
        // nothing
    }



    /**
     * Returns the largest power of two that keeps both halved dimensions above the requested ones,
     * or 1 if the image already fits. Example: 4000x3000 with a request of 1000x1000 gives halves
     * of 2000x1500. At a sample size of 1 both halves exceed the request, so it doubles to 2. At 2
     * the height of 750 is not above 1000, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {

        // Raw height/Width of image
        final int height = opts.outHeight;
        final int width = opts.outWidth;

        //Initialize the inSampleSize value
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            //Calculate the largest inSampleSize value that is a power of 2
            // and keeps both height and width larger than the req height and width
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }



    /**
     * The name is JPEG_ plus a timestamp plus an underscore, and createTempFile adds a unique
     * suffix and .jpg, so two shots in the same second do not collide.
     */
    private File createImageFile() throws IOException {

        File image = null;
        // Create filename

        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String JPEG_FILE_PREFIX = "JPEG_";
        final String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";

        final File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + imageSubdir);

        // Create folder
        storageDir.mkdirs();

        // Random file name
        image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Save path
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Decodes the last camera file at imagePath, passing minSize as the required width and
     * resolution as the required height for sampling.
     */
    public Bitmap decodeSampledImageFile(Context context, final int minSize, final int resolution) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imagePath, options);

        // Settings
        options.inSampleSize = calculateInSampleSize(options, minSize, resolution);
        // This flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        // Turning off density scaling keeps the decoded size equal to the file size divided by the
        // sample size.
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Create bitmap from path
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Offers camera, gallery or cancel. The first two record the source in
     * FirstTabFragment.imageSource (2 for camera, 1 for gallery) and then start an activity that
     * reports back to the fragment.
     */
    public void showImageSourceDialog(final Fragment fragment) {
        final AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(fragment.getActivity(), R.style.AlertStyle);
        alertDialog.setTitle(fragment.getString(R.string.choose));
        alertDialog.setMessage(R.string.choose_image_source);
        alertDialog.setPositiveButton(fragment.getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                FirstTabFragment.imageSource=2;
                // create picture, "the real one where we save"
                dispatchTakePicture(fragment);
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(fragment.getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                FirstTabFragment.imageSource=1;
                pickImageFromGallery(fragment);
                dialog.cancel();
            }
        });
        alertDialog.setNeutralButton(fragment.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Scales the bitmap so its longer side fits its limit, keeping the aspect ratio, and never
     * enlarges it. Example: 4000x3000 with limits of 1000x1000 takes the first branch, giving a
     * height of 3000/(4000/1000) = 750 and a width of 1000. The second branch is then skipped,
     * because 750 is less than 1000. A square image skips the first branch and is limited by
     * maxHeight.
     */
    public ByteArrayOutputStream compressBitmap(Bitmap scaledBitmap, final int maxWidth, final int maxHeight) {
        // Get real size
        double width = scaledBitmap.getWidth();
        double height = scaledBitmap.getHeight();

        // Compare with max size
        if (width > height && width > maxWidth) {
            height = height / (width / maxWidth);
            width = maxWidth;
        }

        if (height >= width && height > maxHeight) {
            width = width / (height / maxHeight);
            height = maxHeight;
        }

        // Scale
        Bitmap resizedbitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) width, (int) height, false);

        // Compress
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most JPEG detail; the caller receives the stream holding the
        // encoded bytes.
        resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        return out;
    }

    public Bitmap decodeImageFromUri(Context context, Intent data, final int minSize, final int resolution) {

        Bitmap bitmap;
        // Resolves the picked URI to a file path through the MediaStore DATA column, then decodes
        // that file in two passes. Without a path, null is returned.
        Uri selectedImage = data.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePath, null, null, null);
        // A null cursor from the resolver ends the call early with null.
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(filePath[0]);
        // An empty cursor or a missing DATA column leaves the path null.
        String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        // The cursor is closed before decoding, because only the path string is needed from it.
        cursor.close();

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(picturePath, options);

        // Settings
        options.inSampleSize = calculateInSampleSize(options, minSize, resolution);
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(picturePath, options);
        return bitmap;
    }


    /**
     * Starts the camera only when some activity handles ACTION_IMAGE_CAPTURE. The photo is written
     * to the file made here, so decodeSampledImageFile on this instance reads it afterwards.
     */
    public void dispatchTakePicture(Fragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                DialogUtils.showToast(fragment.getActivity(), fragment.getString(R.string.an_error_occured) + " " + ex.getMessage());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the app manifest for this
                // content URI to be built.
                Uri photoURI = FileProvider.getUriForFile(fragment.getActivity(),
                        "com.jalvonor.isucrs2022.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 identifies the camera result in the fragment's onActivityResult.
                fragment.startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    public void pickImageFromGallery(Fragment fragment) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra("requestCode", 2);
        // Request code 2 identifies the gallery result; the requestCode extra repeats it inside
        // the intent.
        fragment.startActivityForResult(galleryIntent, 2);

    }
}
