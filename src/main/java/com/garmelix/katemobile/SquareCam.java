/*
 * Runs one capture round trip: takePicture points the camera at a fixed cache file and launches
 * it, and the launcher's callback either processes that file or deletes it. mCameraFile carries
 * the file from launch to callback, and mFront is saved across recreation so the lens choice
 * survives. onPictureTaken decodes, straightens and squares the picture, writes it out, then
 * always deletes the camera file.
 */
package com.garmelix.katemobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import com.garmelix.katemobile.databinding.FragmentCamera2Binding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a square photo for a message. The camera button starts the system camera; its picture is
 * cut to the centred square and written as a JPEG to the MediaStore.EXTRA_OUTPUT uri the caller
 * passed (a cache file when none is given), and the result is RESULT_OK with that uri as data and
 * IS_FROM_CAMERA_KEY true. The gallery button returns RESULT_OK with IS_FROM_CAMERA_KEY false, and
 * the caller then opens its own picker. The flip button asks the camera for the other lens.
 */
public class SquareCam extends ComponentActivity {

    /**
     * Lets the caller tell the camera result (uri in data) from the gallery result (no data).
     */
    public static final String IS_FROM_CAMERA_KEY = "IS_FROM_CAMERA_KEY";
    // Matches the authority of the FileProvider declared in the manifest.
    private static final String FILE_PROVIDER_AUTHORITY = "com.garmelix.katemobile.squarecam";
    private static final String STATE_FRONT = "front";
    // Longest side the camera picture is decoded to.
    private static final int MAX_SIDE = 2048;

    private FragmentCamera2Binding binding;
    /**
     * Only read when the capture intent is built; flipping changes nothing on screen.
     */
    private boolean mFront;
    /**
     * Null when the activity was recreated while the camera app was open; onPictureTaken then
     * falls back to cameraFile().
     */
    private File mCameraFile;

    /**
     * Registered as a field initialiser because AndroidX requires registration before the activity
     * is started; a cancelled or failed capture only removes any partial file.
     */
    private final ActivityResultLauncher<Intent> takePicture = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    onPictureTaken();
                } else {
                    deleteCameraFile();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentCamera2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState != null) {
            mFront = savedInstanceState.getBoolean(STATE_FRONT);
        }

        binding.picture.setOnClickListener(v -> takePicture());
        binding.selectImage.setOnClickListener(v -> {
            // No data uri is set, so the caller must check IS_FROM_CAMERA_KEY before reading data.
            setResult(RESULT_OK, new Intent().putExtra(IS_FROM_CAMERA_KEY, false));
            finish();
        });
        binding.flipCam.setOnClickListener(v -> mFront = !mFront);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_FRONT, mFront);
    }

    private File cameraFile() {
        // The camera writes here; the directory is shared through the FileProvider.
        File dir = new File(getCacheDir(), "square_cam");
        dir.mkdirs();
        // A fixed name, so every capture overwrites the previous one and the fallback in
        // onPictureTaken finds the same path.
        return new File(dir, "camera.jpg");
    }

    private void takePicture() {
        mCameraFile = cameraFile();
        Uri cameraUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Without these grants the camera app could not write to the FileProvider uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (mFront) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        try {
            takePicture.launch(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPictureTaken() {
        File file = mCameraFile != null ? mCameraFile : cameraFile();
        Bitmap picture = decode(file);
        // Null when the file is missing, empty or not a decodable image.
        if (picture == null) {
            deleteCameraFile();
            Toast.makeText(this, "Picture was not taken properly, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Straightened before cropping so the square is cut from the upright picture.
        picture = Helper.rotateImage(picture, Helper.getOrientation(Uri.fromFile(file)));
        // Centre crop, e.g. 4000x3000 gives side 3000 with x offset (4000-3000)/2 = 500 and y
        // offset 0.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);

        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("square", ".jpg", getCacheDir()));
            }
            // File uris are opened directly; other schemes go through the content resolver, which
            // can return null.
            OutputStream stream = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            if (stream == null) {
                throw new IOException("no stream for " + output);
            }
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "Picture could not be saved, please try again", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Runs on success and on the early return above, so the camera file never outlives
            // this call.
            deleteCameraFile();
        }
        setResult(RESULT_OK, new Intent().setData(output).putExtra(IS_FROM_CAMERA_KEY, true));
        finish();
    }

    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size into outWidth and outHeight, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles while the halved size still reaches MAX_SIDE, e.g. 8000x6000: 4000 >= 2048 gives
        // 2, then 8000/4 = 2000 and 6000/4 = 1500 stop it, decoding 4000x3000.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void deleteCameraFile() {
        if (mCameraFile != null) {
            mCameraFile.delete();
        }
    }
}
