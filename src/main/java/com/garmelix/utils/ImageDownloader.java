/*
 * Loads remote images into ImageViews on a background AsyncTask. Before the task starts, the view
 * gets a transparent DownloadedDrawable that holds a weak reference to that task. When the task
 * finishes, it binds its bitmap only if the view still points to that same task, so a reused view
 * that has since started a newer download keeps the newer result. How the bitmap is placed depends
 * on the view's id: most known ids also get a blurred copy as a background, and any other id gets
 * a centre-cropped bitmap.
 */
package com.garmelix.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.qos.logback.classic.Logger;

import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.customUIelements.roundedcorner.RoundedDrawable;
import com.garmelix.logback.KateLogger;

import java.lang.ref.WeakReference;

import org.slf4j.LoggerFactory;

public class ImageDownloader {

    public void download(String url, ImageView imageView) {
            forceDownload(url, imageView);
    }

    private void forceDownload(String url, ImageView imageView) {
        // A null url clears the view and starts no task; this also drops any pending
        // DownloadedDrawable, so its older task can no longer bind.
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }

        BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
        DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
        // Setting the drawable marks this task as the view's current one; any later call replaces
        // it, and this task's result is then thrown away.
        imageView.setImageDrawable(downloadedDrawable);
        task.execute(url);
    }

    /**
     * @param imageView
     *            Any imageView
     * @return Retrieve the currently active download task (if any) associated
     *         with this imageView. null if there is no such task.
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            } else if (drawable != null && drawable instanceof RoundedDrawable) {
                RoundedDrawable roundedDrawable = (RoundedDrawable) drawable;
                if (roundedDrawable.getBitmapDownloaderTask() != null) {
                    return roundedDrawable.getBitmapDownloaderTask();
                }
            }
        }
        return null;
    }

    /**
     * Runs the download off the UI thread and binds the result on the UI thread. It holds the view
     * only weakly, so a pending download does not keep a closed screen's views alive.
     */
    public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            return DownloadUtil.downloadBitmap(url);
        }

        @Override
        // Once the image is downloaded, associates it to the imageView
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its bitmap, so it never binds.
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                // If the view has been collected, get returns null, the lookup below also returns
                // null, and the identity check fails, so nothing is touched.
                ImageView imageView = imageViewReference.get();

                BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                // Change bitmap only if this process is still associated with
                // it

                Resources resources = KateMobile.getInstance().getResources();

                // Identity, not equality: only the task that the view's drawable still points to
                // may bind, whatever order the downloads finish in.
                if (this == bitmapDownloaderTask) {
                    Class clazz = getClass();

                    // The view id decides where the blurred background goes and whether the bitmap
                    // is cropped.
                    switch (imageView.getId()) {
                        case R.id.contact_image:
                            KateLogger.debug((Logger) LoggerFactory.getLogger(clazz), clazz.getSimpleName(), "bitmap height: " + bitmap.getHeight() + "; width: " + bitmap.getWidth() + " (R.id.photo)");
                            imageView.setImageBitmap(bitmap);
                            break;
                        // Besides the photo, a blurred copy of the full bitmap becomes the
                        // background of the direct parent.
                        case R.id.photo:
                            KateLogger.debug((Logger) LoggerFactory.getLogger(clazz), clazz.getSimpleName(), "bitmap height: " + bitmap.getHeight() + "; width: " + bitmap.getWidth() + " (R.id.photo)");
                            imageView.setImageBitmap(bitmap);
                            ViewGroup parent = (ViewGroup)imageView.getParent();
                            if (parent != null) {
                                Helper.setBackgroundonly(parent, new BitmapDrawable(resources, Helper.BlurImage(bitmap)));
                            }
                            break;
                        case R.id.attached_image:
                            KateLogger.debug((Logger) LoggerFactory.getLogger(clazz), clazz.getSimpleName(), "bitmap height: " + bitmap.getHeight() + "; width: " + bitmap.getWidth() + " (R.id.attached_image)");
                            imageView.setImageBitmap(bitmap);
                            parent = (ViewGroup)imageView.getParent();
                            if (parent != null) {
                                Helper.setBackgroundonly(parent, new BitmapDrawable(resources, Helper.BlurImage(bitmap)));
                            }
                            break;
                        case R.id.vmPhoto:
                            KateLogger.debug((Logger) LoggerFactory.getLogger(clazz), clazz.getSimpleName(), "bitmap height: " + bitmap.getHeight() + "; width: " + bitmap.getWidth() + " (R.id.vmPhoto)");
                            imageView.setImageBitmap(bitmap);
                            // For this id, the blurred background goes to the grandparent rather
                            // than the parent; the view must have a parent for this to run.
                            parent = (ViewGroup)(imageView.getParent().getParent());
                            if (parent != null) {
                                Helper.setBackgroundonly(parent, new BitmapDrawable(resources, Helper.BlurImage(bitmap)));
                            }
                            break;
                        // Crops the bitmap to the view's aspect ratio, keeping the full width and
                        // cutting equal bands from top and bottom. The sizes come from the
                        // drawable's intrinsic size and from the view measured with unspecified
                        // specs, less padding. For example, a 200x400 drawable in a 100x100 view
                        // fails the wide test, so cropHeight = 100/(100/200) = 200 and cropOffsetY
                        // = (400-200)/2 = 100, which keeps the middle 200x200.
                        default:
                            KateLogger.debug((Logger) LoggerFactory.getLogger(clazz), clazz.getSimpleName(), "bitmap height: " + bitmap.getHeight() + "; width: " + bitmap.getWidth() + " (other)");
                            imageView.setImageBitmap(bitmap);
                            Matrix matrix = imageView.getImageMatrix();
                            imageView.measure(0, 0);
                            int viewWidth = imageView.getMeasuredWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            int viewHeight = imageView.getMeasuredHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
                            int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
                            int drawableHeight = imageView.getDrawable().getIntrinsicHeight();
                            float sourceWidth, destWidth;
                            float sourceHeight, destHeight;
                            // True when the drawable is wider than the view relative to its
                            // height. Then both ratios are 1, cropHeight equals the drawable
                            // height and the offset is 0, so wide images are kept whole.
                            if (drawableWidth*viewHeight > drawableHeight*viewWidth) {
                                sourceWidth = drawableHeight;
                                sourceHeight = drawableHeight;
                                destWidth = viewHeight;
                                destHeight = viewHeight;
                            } else {
                                sourceWidth = drawableWidth;
                                sourceHeight = drawableHeight;
                                destWidth = viewWidth;
                                destHeight = viewHeight;
                            }
                            RectF fromRect = new RectF(0f, sourceHeight - destHeight/(destWidth/sourceWidth), drawableWidth, sourceHeight);
                            RectF toRect = new RectF(0f, 0f, viewWidth, viewHeight);
                            // Maps a band of height cropHeight, aligned to the bottom of the
                            // source, onto the whole view area in the view's image matrix.
                            matrix.setRectToRect(fromRect, toRect, Matrix.ScaleToFit.FILL);
                            int cropOffsetX = 0;
                            int cropOffsetY = (int)(sourceHeight - destHeight/(destWidth/sourceWidth))/2;
                            int cropWidth = drawableWidth;
                            int cropHeight = (int)(destHeight/(destWidth/sourceWidth));
                            Bitmap cropped = Bitmap.createBitmap(bitmap, cropOffsetX, cropOffsetY, cropWidth, cropHeight);
                            resources.getValue(R.dimen.border_radius_seed, new TypedValue(), true);
                            imageView.setImageBitmap(cropped);
                            // For this case the parent must be a RelativeLayout, or the cast
                            // throws. The blurred background is made from the uncropped bitmap.
                            RelativeLayout relativeLayout = (RelativeLayout) imageView.getParent();
                            if (relativeLayout != null) {
                                Helper.setBackgroundonly(relativeLayout, new BitmapDrawable(resources, Helper.BlurImage(bitmap)));
                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * A fake Drawable that will be attached to the imageView while the download
     * is in progress.
     * <p>
     * Contains a reference to the actual download task and makes sure that only
     * the last started download process can bind its result, independently of
     * the download finish order.
     * </p>
     */
    static public class DownloadedDrawable extends ColorDrawable {
        /**
         * Weak, so the placeholder does not keep a finished or abandoned task alive; once the task
         * is gone, the lookup returns null.
         */
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            // Transparent, so the view shows nothing while the download runs.
            super(Color.TRANSPARENT);
            bitmapDownloaderTaskReference = new WeakReference<>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
}
