package com.garmelix.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.databinding.ActivityTouchCropBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops a picture to a square. The picture named by the intent data is shown under a square frame:
 * one finger moves it, two fingers scale it between the "minScale" and "maxScale" extras (1 is the
 * size at which the picture just fills the frame), and the arrows turn it by a quarter. Done writes
 * the framed square as a JPEG to the MediaStore.EXTRA_OUTPUT uri (a cache file when none is given)
 * and returns RESULT_OK with that uri as the result's data; Cancel returns RESULT_CANCELED.
 */
public class CropActivity extends ComponentActivity {

    // Longest side the picture is decoded to, and the largest square written.
    private static final int MAX_SIDE = 2048;

    private ActivityTouchCropBinding binding;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    // Scale relative to the frame-filling size, kept between mMinScale and mMaxScale.
    private float mUserScale = 1f;
    private float mMinScale;
    private float mMaxScale;
    private int mFrameSide;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private ScaleGestureDetector mScaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTouchCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mMinScale = getIntent().getFloatExtra("minScale", 1f);
        mMaxScale = getIntent().getFloatExtra("maxScale", 4f);

        Uri source = getIntent().getData();
        if (source != null) {
            mBitmap = Helper.decodeSampledBitmapFromStream(source, null, MAX_SIDE, MAX_SIDE);
            if (mBitmap != null) {
                mBitmap = Helper.rotateImage(mBitmap, Helper.getOrientation(source));
            }
        }
        if (mBitmap == null) {
            Toast.makeText(this, "Picture could not be opened, please try again", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        binding.imagePreview.setScaleType(ImageView.ScaleType.MATRIX);
        binding.imagePreview.setImageBitmap(mBitmap);
        // The frame is known only after layout; every new size refits the picture.
        binding.imagePreview.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != mFrameSide) {
                mFrameSide = r - l;
                drawGrid();
                fitToFrame();
            }
        });

        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(mMinScale, Math.min(mMaxScale, mUserScale * detector.getScaleFactor()));
                float factor = newScale / mUserScale;
                mUserScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                binding.imagePreview.setImageMatrix(mMatrix);
                return true;
            }
        });
        binding.imagePreview.setOnTouchListener((v, event) -> {
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mDragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                        binding.imagePreview.setImageMatrix(mMatrix);
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A second finger ends the drag, so lifting it does not make the picture jump.
                    mDragging = false;
                    break;
            }
            return true;
        });

        binding.rotateImageLeft.setOnClickListener(v -> rotate(270));
        binding.rotateImageRight.setOnClickListener(v -> rotate(90));
        binding.cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        binding.cropPic.setOnClickListener(v -> crop());
    }

    private int frameSide() {
        // Before layout the frame is taken as the picture's shorter side.
        return mFrameSide > 0 ? mFrameSide : Math.min(mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * Scales the picture so that it just fills the frame, then applies the user scale around the
     * frame's centre.
     */
    private void fitToFrame() {
        int side = frameSide();
        float fill = Math.max(side / (float) mBitmap.getWidth(), side / (float) mBitmap.getHeight());
        mUserScale = Math.max(mMinScale, Math.min(mMaxScale, 1f));
        float scale = fill * mUserScale;
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((side - mBitmap.getWidth() * scale) / 2f, (side - mBitmap.getHeight() * scale) / 2f);
        binding.imagePreview.setImageMatrix(mMatrix);
    }

    private void rotate(int degrees) {
        mBitmap = Helper.rotateImage(mBitmap, degrees);
        binding.imagePreview.setImageBitmap(mBitmap);
        fitToFrame();
    }

    /**
     * Draws a rule-of-thirds grid with a border over the frame.
     */
    private void drawGrid() {
        if (mFrameSide <= 0) {
            return;
        }
        Bitmap grid = Bitmap.createBitmap(mFrameSide, mFrameSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grid);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, mFrameSide / 300f));
        canvas.drawRect(0, 0, mFrameSide, mFrameSide, paint);
        for (int i = 1; i < 3; i++) {
            float at = mFrameSide * i / 3f;
            canvas.drawLine(at, 0, at, mFrameSide, paint);
            canvas.drawLine(0, at, mFrameSide, at, paint);
        }
        binding.overlayGrid.setImageBitmap(grid);
    }

    /**
     * Renders what the frame shows at the picture's own resolution (at most MAX_SIDE square) and
     * returns it. Parts of the frame the picture does not cover come out black.
     */
    private void crop() {
        int side = frameSide();
        float[] values = new float[9];
        mMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        int out = Math.max(1, Math.min(MAX_SIDE, Math.round(side / scale)));

        Bitmap result = Bitmap.createBitmap(out, out, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        Matrix toOutput = new Matrix(mMatrix);
        toOutput.postScale(out / (float) side, out / (float) side);
        canvas.drawBitmap(mBitmap, toOutput, new Paint(Paint.FILTER_BITMAP_FLAG));

        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("crop", ".jpg", getCacheDir()));
            }
            OutputStream stream = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            if (stream == null) {
                throw new IOException("no stream for " + output);
            }
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "Picture could not be saved, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(output));
        finish();
    }
}
