/*
 * Downloads an image over HTTP and decodes it into a Bitmap sized for the screen now in front. The
 * request accepts a cached response up to a configured number of days stale. When the voicemail
 * screen is current, the target size is its photo height; otherwise it comes from a resource
 * limit. Every failure is logged at debug level and ends in a null return, which callers treat as
 * no image.
 */
package com.garmelix.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;

import ch.qos.logback.classic.Logger;

import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;
import com.garmelix.logback.KateLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.LoggerFactory;

public class DownloadUtil {
    static Logger log = (Logger) LoggerFactory.getLogger(DownloadUtil.class);

    @SuppressWarnings("resource")
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL imageUrl = new URL(url);
            connection = (HttpURLConnection)imageUrl.openConnection();
            Resources resources = KateMobile.getInstance().getResources();
            // max-stale is given in seconds, so the day count is multiplied by 86400; for example,
            // 7 days sends max-stale=604800.
            connection.addRequestProperty(
                    "Cache-Control", "max-stale=" + (resources.getInteger(R.integer.max_stale_days) * 24*60*60) );

            Activity currentActivity = KateMobile.getCurrentActivity();
            int imageSize;
            if (currentActivity instanceof VoiceMailsActivity) {
                imageSize = ((VoiceMailsActivity) currentActivity).getPhotoHeight();
            } else {
                imageSize = resources.getInteger(R.integer.image_size_limit);
            }
            // The current activity may be null, and the fallback text keeps the debug line from
            // failing.
            String currentActivityName = currentActivity == null? "no current activity": currentActivity.getClass().getSimpleName();
            KateLogger.debug(log, DownloadUtil.class.getSimpleName(), "Context: " + currentActivityName);

            // The same value is passed as both the requested width and the requested height.
            return Helper.decodeSampledBitmapFromInputStream(connection, null, imageSize, imageSize);
        } catch (IOException exception) {
            KateLogger.debug(log, DownloadUtil.class.getSimpleName(), "I/O error while retrieving bitmap from " + url + ": " + exception);
        } catch (IllegalStateException exception) {
            KateLogger.debug(log, DownloadUtil.class.getSimpleName(), "Incorrect URL: " + url);
        } catch (Exception exception) {
            KateLogger.debug(log, DownloadUtil.class.getSimpleName(), "Error while retrieving bitmap from " + url + ": " + exception);
        }

        return null;
    }
}
