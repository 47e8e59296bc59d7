/*
 * Draws an audio waveform. While recording, FFT bytes from the caller go through a Renderer into
 * vertical lines that scroll across the view and are also appended to a history list. In the other
 * states that history is fitted to the view width and colored by the playback and seek positions.
 * Lines are drawn into an offscreen bitmap, which is copied to the view once as is and once
 * mirrored below the center. setRecordPaint and setRenderer must be called before data arrives or
 * the view is drawn, and startRecording must be called before updateVisualizerFFT has any effect.
 */
package com.garmelix.audio.view.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmelix.audio.handlers.CompletionHandler;
import com.garmelix.audio.model.Line;
import com.garmelix.audio.view.visualizer.renderer.Renderer;
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState;
import com.garmelix.katemobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class VisualizerView extends View {

    /**
     * Wraps the raw FFT bytes that are passed to the renderer; it is created when the first data
     * arrives.
     */
    private FFTData mFFTData;
    private Paint mRecordPaint;

    /**
     * mSeekPosition and audioPosition are each divided by mAudioTime, so they must use the same
     * unit.
     */
    private int mSeekPosition;
    private int audioPosition;

    private Canvas mCanvas;
    private Bitmap mCanvasBitmap;

    private Paint mPlayPaintGray;
    private Paint mPlayPaintWhite;
    private Paint mResizablePaintGray;
    private Paint mResizablePaintWhite;
    private Paint mTranslucentPaintWhite;
    private Paint mSuperTranslucentPaintWhite;
    private Paint mPaintYellow;

    /**
     * Static, so setSpeed changes it for every instance. In this class only setSpeed and getSpeed
     * read or write it.
     */
    private static int DRAWING_DELAY_TIME = 8;
    private long mUpdateTime;

    public enum DrawingMode {
        WAVES,ANIMATED_GIF
    }

    private DrawingMode mDrawingMode;

    /**
     * The latest batch of lines from the renderer. mPosition is the cursor into it.
     */
    private Line[] mDataToStore;
    /**
     * The scrolling window shown while recording. It is sized once to the renderer's size and
     * shifted one slot per step.
     */
    private Line[] mDataToShow;
    /**
     * Every line appended during recording, kept for the playback, editing and deleting views.
     */
    private ArrayList<Line> mPlayData;
    /**
     * A flat line at mid height, built on the first draw.
     */
    private Line mEmptyLine;
    private byte[] mFFTBytes;

    /**
     * Gates both updateVisualizerFFT and drawOneLine. startRecording sets it and stopRecording
     * clears it.
     */
    private boolean mIsRecording;

    private Visualizer mVisualizer;
    /**
     * The total audio length, used as the denominator of both progress fractions in onDraw.
     */
    private long mAudioTime;
    private CurrentState mState;
    private Renderer mRenderer;

    private int mPosition;
    private Random mRandom;
    private static final long MAX_AUDIO_TIME = TimeUnit.MINUTES.toMillis(5);

    /**
     * Decoded from an asset in init. It stays null if the asset cannot be read.
     */
    private Movie movie;
    /**
     * The uptime of the first GIF frame; later frames are timed relative to it.
     */
    private long moviestart;

    private Matrix mMatrix = new Matrix();

    public VisualizerView(Context context) {
        this(context,null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFFTBytes = null;

        // record paint
        mRecordPaint = new Paint();
        mRecordPaint.setColor(Color.WHITE);
        mRecordPaint.setStrokeWidth(2f);
        mRecordPaint.setAntiAlias(false);
        mRecordPaint.setDither(false);

        mPlayPaintGray = new Paint(mRecordPaint);
        mPlayPaintGray.setColor(Color.LTGRAY);

        mPlayPaintWhite = new Paint(mRecordPaint);

        mPlayData = new ArrayList<>();
        mState = CurrentState.RECORDING;

        // try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream gifStream = getResources().getAssets().open("record_anim.gif")) {
            movie = Movie.decodeStream(gifStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player must not be null. Any earlier Visualizer is released first. The new one is bound
     * to the player's audio session with the largest capture size and then enabled. This method
     * installs no capture listener, so FFT bytes are expected through updateVisualizerFFT.
     */
    public void link(final MediaPlayer player, final CompletionHandler completionHandler){

        if(null == player)
        {
            throw new NullPointerException("Cannot link to null MediaPlayer");
        }

        // Create the Visualizer object and attach it to our media player.
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        mVisualizer = new Visualizer(player.getAudioSessionId());
        mVisualizer.setCaptureSize(
                Visualizer.getCaptureSizeRange()[1]);

        mVisualizer.release();
        mVisualizer = new Visualizer(player.getAudioSessionId());
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mVisualizer.setEnabled(true);

        // completionHandler is called without a null check, so it must not be null.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mVisualizer.setEnabled(false);

                mVisualizer.setDataCaptureListener(
                        null, Visualizer.getMaxCaptureRate() / 2, true, true);
                completionHandler.onCompletion();
            }
        });

    }

    /**
     * Drops the recorded data and the lines currently shown.
     */
    public void clear() {
        // mPosition is not reset here, so the next recording continues from the old cursor;
        // drawOneLine wraps it when it has run past the end.
        mPlayData = new ArrayList<>();
        mDataToShow = null;
        mDataToStore = null;
    }

    /**
     * Pass in an instance of a Renderer object
     * @param renderer Renderer subclass
     */
    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
    }

    /**
     * Only this method creates the resizable, translucent, super translucent and yellow paints.
     * onDraw and drawLine use them, so this must run before the view is first drawn. Each derived
     * paint is a copy of the record paint with only its color changed.
     */
    public void setRecordPaint(Paint recordPaint) {
        mRecordPaint = recordPaint;
        mPlayPaintWhite = new Paint(recordPaint);

        mPlayPaintGray = new Paint(mPlayPaintWhite);
        mPlayPaintGray.setColor(Color.GRAY);

        mResizablePaintWhite = new Paint(mPlayPaintWhite);
        mResizablePaintGray = new Paint(mPlayPaintGray);
        mTranslucentPaintWhite = new Paint(mPlayPaintWhite);
        mTranslucentPaintWhite.setColor(ContextCompat.getColor(getContext(), R.color.r5_gray_dove_gray));
        mSuperTranslucentPaintWhite = new Paint(mPlayPaintWhite);
        mSuperTranslucentPaintWhite.setColor(Color.argb(24,255,255,255));
        mPaintYellow = new Paint(mPlayPaintWhite);
        mPaintYellow.setColor(Color.parseColor("#ffa200"));
    }

    /**
     * The state selects both the branch taken in onDraw and the paint chosen in drawLine.
     */
    public void setCurrentState(CurrentState state){
        mState = state;
    }

    public CurrentState getCurrentState() {
        return mState;
    }

    /**
     * Call to release the resources used by VisualizerView. Like with the
     * MediaPlayer it is good practice to call this method
     */
    public void release() {
        if (mVisualizer != null) {
            mVisualizer.release();
        }
    }
    /**
     * Pass FFT data to the visualizer. Typically this will be obtained from the
     * Android Visualizer.OnDataCaptureListener call back. See
     * {@link Visualizer.OnDataCaptureListener#onFftDataCapture }
     * @param bytes FFT data
     */
    public void updateVisualizerFFT(byte[] bytes) {
        // Nothing happens unless startRecording was called. setRenderer must also have been
        // called, because the renderer is used without a null check.
        if(mIsRecording) {
            mFFTBytes = bytes;

            if (mFFTBytes != null) {
                if (mFFTData == null) {
                    mFFTData = new FFTData();
                }

                // While recording, the renderer gets a third of the view width; in every other
                // state it gets the full width.
                mFFTData.setBytes(mFFTBytes);
                // delegate rendering to the renderer
                mDataToStore = mRenderer.render(mState == CurrentState.RECORDING ? getWidth() / 3 : getWidth(), getHeight(), mFFTData);
                // The window is allocated once, at the renderer's size, and every slot starts as a
                // flat line so the first frames show a level trace.
                if (mDataToShow == null) {
                    mDataToShow = new Line[mRenderer.getSize()];
                    for (int i = 0; i < mDataToShow.length; i++) {
                        // mEmptyLine is null until the first draw, so a new flat line at half the
                        // view height is used in that case.
                        Line emptyLine = mEmptyLine == null ? new Line(0, getHeight() / 2, 0, getHeight() / 2) : mEmptyLine;
                        mDataToShow[i] = emptyLine;
                    }
                }

                // In recording, the scroll advances one line at once. In playing, only a redraw is
                // requested. Other states do nothing here.
                switch (mState) {
                    case RECORDING:
                        drawOneLine();
                        break;
                    case PLAYING:
                        invalidate();
                        break;
                }
            }
        }
    }

    public void setAudioTime(long audioTime){
        mAudioTime = audioTime;
    }

    public void startRecording(){
        mIsRecording = true;
    }

    public void stopRecording(){
        mIsRecording = false;
    }

    public long getAudioTime(){
        return mAudioTime;
    }

    /**
     * Requests a redraw. setSeekPosition does not, so a seek change shows on the next draw.
     */
    public void setAudioPosition(int audioPosition){
        this.audioPosition = audioPosition;
        invalidate();
    }

    public void setSeekPosition(int mSeekPosition) {
        this.mSeekPosition = mSeekPosition;
    }

    /**
     * Pushes one line from the rendered batch into the end of the scrolling window and records a
     * matching line in the history.
     */
    private void drawOneLine() {

        if(mIsRecording) {
            // When the cursor has run past the batch, it wraps back to 0.
            if(mDataToStore != null && mPosition < mDataToStore.length){}
            else if (mPosition >= mDataToStore.length) {
                mPosition = 0;
            }

            // Shifts the window one slot to the left. For example, [a, b, c] becomes [b, c, c]
            // before the last slot is overwritten.
            for (int i = 0; i < mDataToShow.length - 1; i++) {
                mDataToShow[i] = mDataToShow[i+1];
            }

            if (mRandom == null){
                mRandom = new Random();
            }

            // Lines taller than 0.3 are shown and recorded as they are. Quieter lines show as
            // flat, but the history gets a line rising 0 to 49 pixels from the center, so quiet
            // parts still show small random ticks during playback.
            if(mDataToStore[mPosition].getHeight() > 0.3f) {
                mDataToShow[mDataToShow.length - 1] = mDataToStore[mPosition];
                mPlayData.add(mDataToShow[mDataToShow.length - 1]);
            } else {
                mDataToShow[mDataToShow.length - 1] = mEmptyLine == null ? new Line(0, getHeight() / 2, 0, getHeight() / 2) : mEmptyLine;
                mPlayData.add(new Line(0, getHeight() / 2, 0, (getHeight() / 2) - mRandom.nextInt(50)));
            }
            // invalidate leads to onDraw, which calls this method again in both drawing modes, so
            // the window keeps scrolling until stopRecording.
            mPosition++;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built here because the canvas height is only known at draw time.
        if(mEmptyLine == null){
            mEmptyLine = new Line(0, canvas.getHeight() / 2, 0, canvas.getHeight() / 2);
        }

        // The bitmap follows the canvas size. A new bitmap needs a new canvas, so mCanvas is
        // cleared.
        if (mCanvasBitmap == null || mCanvasBitmap.getWidth() != canvas.getWidth()
                || mCanvasBitmap.getHeight() != canvas.getHeight()) {
            mCanvasBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = null;
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(mCanvasBitmap);
        }

        // A faint center baseline, drawn straight onto the view in every state.
        canvas.drawLine(0,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight()/2,mSuperTranslucentPaintWhite);

        switch (mState){
            case RECORDING:

                if (mDrawingMode == DrawingMode.WAVES) {

                mCanvasBitmap.eraseColor(Color.TRANSPARENT);

                if(mDataToShow != null) {
                    // Slot i is drawn at x = i * 4 * divisions. With two divisions, slot 10 is at
                    // x = 80.
                    for (int i = mDataToShow.length - 1; i >= 0; i--) {

                        int lineX = i * 4 * mRenderer.getDivisions();
                        Line line = mDataToShow[i];
                        mCanvas.drawLine(lineX, line.getStartY(), lineX, line.getEndY(), mRecordPaint);
                    }

                    // The bitmap is copied to the screen before drawOneLine advances the window,
                    // so this frame shows the window as it was just drawn.
                    drawCurrentBitmapOnCanvas(canvas);
                    drawOneLine();
                }

                } else if(mDrawingMode == DrawingMode.ANIMATED_GIF){

                    long now = SystemClock.uptimeMillis();
                    Paint defaultPaint = new Paint();
                    defaultPaint.setAntiAlias(true);

                    if (moviestart == 0) {
                        moviestart = now;
                    }
                    // The frame time is the elapsed uptime modulo the GIF duration, so the
                    // animation loops. For example, 2500 ms elapsed in a 1000 ms GIF shows frame
                    // time 500.
                    int relTime = (int)((now - moviestart) % (movie.duration()));
                        movie.setTime(relTime);
                        // The GIF goes directly onto the view canvas, not through the bitmap.
                        // drawOneLine keeps collecting data meanwhile.
                        movie.draw(canvas, 0, 0);

                    if(mDataToShow != null) {
                        drawOneLine();
                    }
                }
                break;
            // These states draw the recorded history fitted to the view width.
            case AFTER_EDITING:
            case EDITING:
            case PLAYING:
            case DELETING:
            case IDLE:

                checkIfDataIsNullable();

                mCanvasBitmap.eraseColor(Color.TRANSPARENT);
                int mSeekPlayer = 0;

                if(mPlayData != null) {

                    // Zero positions give 0 without dividing.
                    float drawProgress;
                    if (audioPosition != 0) {
                        drawProgress = (float) audioPosition / (float) mAudioTime;
                    } else {
                        drawProgress = 0f;
                    }

                    float seekProgress;
                    if(mSeekPosition != 0){
                        seekProgress = (float)mSeekPosition / (float) mAudioTime;
                    } else {
                        seekProgress = 0f;
                    }

                    // The number of slots that fit across the width at 4 * divisions pixels each.
                    // For example, 1080 pixels with two divisions gives 135 slots.
                    int drawLines = canvas.getWidth() / (4 * mRenderer.getDivisions());

                    // drawSize is the slot index of the playback position, and mSeekPlayer is the
                    // slot index of the seek position.
                    int drawSize = (int) (drawLines * drawProgress);
                    mSeekPlayer = (int) (drawLines * seekProgress);

                    // With more lines than slots, the history is sampled: it is split into chunks
                    // of drawLines lines, and r lines are taken from the start of each chunk. For
                    // 400 lines and 135 slots there are round(2.96) = 3 chunks and r = round(45) =
                    // 45, so indices 0-44, 135-179 and 270-314 fill the 135 slots.
                    if(mPlayData.size() > drawLines){

                        int continuousIndex = 0;
                        int multiplyLineCount = (int) Math.round(mPlayData.size() / (double)drawLines);
                        if(multiplyLineCount > drawLines){
                            multiplyLineCount = drawLines;
                        }
                        int r = (int) Math.round(drawLines / (double)multiplyLineCount);

                        // continuousIndex counts the slots drawn across all chunks and gives each
                        // line its x position.
                        for (int lineCount = 0; lineCount < multiplyLineCount; lineCount++) {

                            int start = lineCount * drawLines;
                            int index = start;
                            while (index < r + start) {

                                int lineX = continuousIndex * 4 * mRenderer.getDivisions();
                                // At the last sampled line, any width left over from rounding is
                                // filled by repeating lines. The lineCount increments inside the
                                // fill loop also end the outer loop afterwards.
                                if(lineCount == multiplyLineCount-1 && index == r-1+start){
                                    if(lineX < canvas.getWidth()) {

                                        if(mRandom == null){
                                            mRandom = new Random();
                                        }
                                        // fill the rest of the width by repeating the last lines
                                        while (lineX <= canvas.getWidth()){

                                            // Alternates between the line before and the current
                                            // line, depending on whether lineCount is even or odd.
                                            drawLine(mPlayData.get(lineCount%2 == 0 ? index-1 : index), lineX, continuousIndex, mSeekPlayer,drawSize);
                                            continuousIndex++;
                                            lineCount++;
                                            lineX = continuousIndex * 4 * mRenderer.getDivisions();

                                        }
                                    }
                                }
                                drawLine(mPlayData.get(index), lineX, continuousIndex, mSeekPlayer,drawSize);
                                continuousIndex++;
                                index++;

                            }
                        }
                    } else {
                        // With no more lines than slots, the history is stretched: the step is
                        // round(ratio * 4) * divisions. For 45 lines and 135 slots the ratio is 3
                        // and round(3 * 4) = 12, so with two divisions x = index * 24.
                        float multiplyLineCount  = drawLines/(float)mPlayData.size();
                        int r = Math.round(multiplyLineCount*4);

                        // Converts the playback slot index into a history index. For example, half
                        // played gives 67 slots, and 67 / 3 truncates to 22.
                        drawSize = (int)(drawSize/multiplyLineCount);
                        for(int index = 0; index < mPlayData.size(); index++){
                            int lineX = index * r * mRenderer.getDivisions();
                            drawLine(mPlayData.get(index), lineX, index, mSeekPlayer ,drawSize);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "No data has been recorded", Toast.LENGTH_LONG).show();
                }

                // The bitmap is copied even when nothing was drawn into it, which leaves only the
                // baseline visible.
                drawCurrentBitmapOnCanvas(canvas);

                break;
            default:
                break;
        }

    }

    private void checkIfDataIsNullable() {
        for(Line line : mPlayData){
            if(line.getStartY() == 0){
                float height = line.getEndY();
            }
        }
    }

    public void setDrawingMode(DrawingMode mode) {
        mDrawingMode = mode;
    }

    /**
     * Chooses the paint by state. seekSize receives the playback slot index. AFTER_EDITING and
     * RECORDING draw nothing here.
     */
    private void drawLine(Line line, int lineX, int index, int mSeekPlayer, int seekSize) {

        switch (mState) {
            case PLAYING:
                mCanvas.drawLine(lineX, line.getStartY(), lineX, line.getEndY(), index > seekSize ? mResizablePaintGray : mResizablePaintWhite);
                break;
            case EDITING:
                // Lines up to the seek slot use the dove gray paint, lines after it up to the
                // playback slot use yellow, and the remaining lines use white.
                Paint temp = index <= mSeekPlayer ? mTranslucentPaintWhite : index > mSeekPlayer && index <= seekSize ? mPaintYellow : mResizablePaintWhite;
                mCanvas.drawLine(lineX, line.getStartY(), lineX, line.getEndY(), temp);
                break;
            case DELETING:
                // The +1 keeps the line just after the seek slot white as well.
                Paint playPaint = index <= mSeekPlayer + 1 ? mPlayPaintWhite : mSuperTranslucentPaintWhite;
                mCanvas.drawLine(lineX, line.getStartY(), lineX, line.getEndY(), playPaint);
                break;
            case IDLE:
                mCanvas.drawLine(lineX, line.getStartY(), lineX, line.getEndY(), mResizablePaintWhite);
                break;
        }
    }

    /**
     * Draws the bitmap twice: once as it is, then flipped about the horizontal axis and shifted
     * down by the height, so y maps to height - y. A tip 30 pixels above the center therefore
     * lands 30 pixels below it.
     */
    private void drawCurrentBitmapOnCanvas(Canvas canvas) {

        canvas.drawBitmap(mCanvasBitmap, mMatrix, null);

        mMatrix.setScale(1f, -1f);
        mMatrix.postTranslate(0f, canvas.getHeight());
        canvas.drawBitmap(mCanvasBitmap, mMatrix, null);

        // The reset leaves the matrix at identity for the next unmirrored draw.
        mMatrix.reset();

    }

    /**
     * Writes the static field, so the value applies to all instances.
     */
    public void setSpeed(int speedInMultiplication) {
        DRAWING_DELAY_TIME = speedInMultiplication;
    }

    public int getSpeed(){
        return DRAWING_DELAY_TIME;
    }

}
