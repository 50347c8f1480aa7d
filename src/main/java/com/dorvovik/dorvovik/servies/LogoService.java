/*
 * Burns a logo and an "@username" caption into a video passed in by intent, then either records
 * the result or announces it. onStartCommand reads the thumbnail height, source file and key from
 * the intent. It builds both overlay bitmaps with drawableToBitmap and createTextBitmap, then
 * starts a PipelineConfig that writes a timestamped .mp4 under external storage. When processing
 * completes, the callback checks Paper for a "<key>_yes" marker. Without the marker, the output
 * path is stored under the key; with it, a notification that opens ShareScreenPage is posted and
 * the marker is deleted. Every error and completion path calls stopSelf.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import app.overlay.BitmapOverlay;
import app.videoedit.overlay.OverlayGroup;
import app.image.scale.PipelineConfig;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShareScreenPage;

import timber.log.Timber;

import io.paperdb.Paper;

import java.io.File;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

public class LogoService extends Service {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Channel id used only on Android O and later, when the completion notification creates its
     * channel.
     */
    public String channelId = "com.dorvovik.dorvovik";
    /**
     * Set from the intent on each start; it picks the caption text size.
     */
    public int thumbHeight;
    public File videoFile;
    /**
     * Paper key under which the processed file's path is stored. The listener copies it when
     * registered.
     */
    public String fileKey = "";


    /**
     * Returns the drawable's own bitmap, not a copy, when it is a BitmapDrawable that holds one.
     * Any other drawable is rasterized into a new ARGB_8888 bitmap.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;

        // A drawable with no intrinsic size gets a 1x1 bitmap. Any sized drawable is drawn into a
        // fixed 70x20 bitmap; for example, a 140x40 drawable ends up at half scale.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(70, 20, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the canvas, so draw stretches the drawable over the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the text in bold into a bitmap sized tightly to it. The width is the measured advance
     * and the height is ascent plus descent, each rounded to the nearest pixel.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // Example: with ascent -16.7 and descent 4.4, baseline is 16.7 and height is (int)(21.1 +
        // 0.5) = 21. Empty text would measure 0 wide and make createBitmap throw; callers here
        // always pass at least "@".
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at y = baseline puts the font's ascent line on the bitmap's top edge, so no
        // glyph is clipped above.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without thumb_width, stops the service before any work.
        if (intent == null || !intent.hasExtra("thumb_width")) {
            stopSelf();
        } else {
            try {
                intent.getIntExtra("thumb_width", 480);
                // Falls back to 320 when the extra is missing.
                thumbHeight = intent.getIntExtra("thumb_height", 320);
                // If videoFile is null, getAbsolutePath below throws; the outer catch then stops
                // the service.
                videoFile = (File) intent.getSerializableExtra("aws_video_file");
                fileKey = intent.getStringExtra("aws_file_key");

                File path = Environment.getExternalStorageDirectory();
                final File folder = new File(path.getAbsolutePath() + "/dorvovik" + "/" + "Videos");

                // Creates the output folder chain on first use.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Millisecond timestamp keeps output names apart, e.g. savedtextbolo<millis>.mp4.
                String timestamp = System.currentTimeMillis() + "";
                final File processed_file = new File(folder, "/savedtextbolo" + timestamp + ".mp4");


                Drawable src = ResourcesCompat.getDrawable(getApplicationContext().getResources(), R.drawable.dorvovik_logo_new_small, getApplicationContext().getTheme());
                Bitmap w = drawableToBitmap(src);

                // Username comes from Paper. A missing or empty name is replaced by the current
                // millis; otherwise spaces become underscores, so "my name" yields "@my_name".
                String usr_name = (String) Paper.book().read("username");
                Paper.init(getApplicationContext());


                if (usr_name == null || usr_name.isEmpty()) {
                    usr_name = System.currentTimeMillis() + "";
                } else {
                    usr_name = usr_name.replaceAll(" ", "_");
                }

                Bitmap w2;
                // Heights up to 512 get size 18 and taller ones size 23; for example, 480 gives 18
                // and 720 gives 23.
                if (thumbHeight <= 512)
                    w2 = createTextBitmap("@" + usr_name, 18, Color.parseColor("#ffffff"));
                else
                    w2 = createTextBitmap("@" + usr_name, 23, Color.parseColor("#ffffff"));


                // The pipeline reads the source path and writes to the timestamped output path.
                final PipelineConfig pipelineConfig = new PipelineConfig(videoFile.getAbsolutePath(), processed_file.getAbsolutePath());

                // Logo overlay followed by the "@username" text overlay
                pipelineConfig.overlay = new OverlayGroup(new BitmapOverlay(w, 1),
                        new OverlayGroup(new BitmapOverlay(w2, 2)));


                // The service stays alive until one of these callbacks calls stopSelf.
                pipelineConfig.progressListener = new PipelineConfig.Callback2() {
                    // Captured here so the callback keeps the key of this start, even if a later
                    // onStartCommand replaces the field.
                    private final String fileKey = LogoService.this.fileKey;

                    @Override
                    public void onProgress(double progress) {
                        Timber.tag("LogoService").d("onProgress: %s", progress);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the stack trace is logged and the service stops; no path is
                        // recorded under the key.
                        Timber.tag("LogoService").d("onProgress: %s", Log.getStackTraceString(e));

                        stopSelf();
                    }

                    @Override
                    public void onComplete() {


                        try {
                            Paper.init(getApplicationContext());
                            // Without the "_yes" marker the processed file is only remembered under its key
                            String check_if_yes = (String) Paper.book().read(fileKey+"_yes");
                            // Any value other than exactly "yes" counts as no marker.
                            if (check_if_yes==null||check_if_yes.isEmpty()||!check_if_yes.equals("yes")) {
                                // With a null or empty key nothing is written, and the output
                                // exists only on disk.
                                if (fileKey != null && !fileKey.isEmpty()) {
                                    Paper.init(getApplicationContext());
                                    Paper.book().write(fileKey, processed_file.getAbsolutePath());
                                }
                            }
                            else {


                                try {
                                    //Notification code
                                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    // The share screen receives the output path. CLEAR_TOP |
                                    // SINGLE_TOP reuses an existing instance instead of stacking
                                    // another.
                                    Intent i = new Intent(getApplicationContext(), ShareScreenPage.class);
                                    i.putExtra("file_path", processed_file.getAbsolutePath());
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    // Current millis cast to int serves as the request code,
                                    // giving each PendingIntent its own code. FLAG_ONE_SHOT lets
                                    // it fire once.
                                    PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), i, PendingIntent.FLAG_ONE_SHOT);
                                    notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "DorvoVik");
                                    notificationBuilder.setAutoCancel(true);
                                    notificationBuilder.setOngoing(false);
                                    notificationBuilder.setOnlyAlertOnce(true);
                                    notificationBuilder.setDefaults(-1);
                                    notificationBuilder.setPriority(1);
                                    NotificationCompat.Builder version = notificationBuilder;
                                    version.setWhen(System.currentTimeMillis());
                                    notificationBuilder.setContentIntent(pendingNotificationIntent);
                                    notificationBuilder.setColor(-65536);
                                    notificationBuilder.setContentTitle("Video is ready for Sharing");
                                    NotificationCompat.Builder notification = notificationBuilder;
                                    notification.setSmallIcon(R.drawable.ic_notification_bolo);


                                    // From Android O a notification needs a channel, so one is
                                    // created under channelId and bound to the builder. Creating
                                    // an existing channel id again does not add a second channel.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        int importance = NotificationManager.IMPORTANCE_HIGH;
                                        NotificationChannel mChannel = new NotificationChannel(
                                                channelId,"Notification" , importance);
                                        mChannel.setDescription("Vid Share");
                                        mChannel.setLightColor(Color.RED);
                                        notificationBuilder.setChannelId(channelId);
                                        notificationManager.createNotificationChannel(mChannel);
                                    } else {
                                        notificationBuilder.setChannelId("Bolo Indya");
                                    }


                                    // The notification id comes from millis, so each finished
                                    // video gets its own notification instead of replacing the
                                    // last one.
                                    notificationManager.notify((int)(System.currentTimeMillis()), notificationBuilder.build());

                                    // Removing the marker means a later run for the same key takes
                                    // the store-path branch.
                                    Paper.book().delete(fileKey+"_yes");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            // If the marker check or notification setup throws, the path is still
                            // stored under the key, as in the no-marker case.
                            if (fileKey != null && !fileKey.isEmpty()) {
                                Paper.init(getApplicationContext());
                                Paper.book().write(fileKey, processed_file.getAbsolutePath());
                            }
                            e.printStackTrace();
                        }
                        // Runs after both branches and after the fallback catch, so completion
                        // always stops the service.
                        stopSelf();
                    }
                };
                // The listener above is registered before start is called.
                pipelineConfig.start();

            } catch (Exception e) {
                // Setup failures, such as a null source file or an unreadable drawable, stop the
                // service at once.
                e.printStackTrace();
                stopSelf();
            }
        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated with a null
        // intent.
        return START_NOT_STICKY;
    }
}
