/*
 * Queues video and image downloads with Android's DownloadManager into a folder under the public
 * Downloads directory, naming each file from the given name plus a random suffix from 10 to 1000.
 * DownloadVideo and DownloadImage both branch on MainActivity.isPro(). Pro users download without
 * limit, while other users are capped at limDownload through a counter in Methods that is read,
 * checked and increased before queuing. Videos need a connection before anything is queued,
 * whereas images are queued either way and only the toast depends on the connection. Each path
 * ends in a Toasty toast or, at the cap, a MaterialDialog.
 */
package cinderella.uzo.ins3.Download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import cinderella.uzo.ins3.Helpers.Methods;
import cinderella.uzo.ins3.MainActivity;
import cinderella.uzo.ins3.R;

import com.pepperonas.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Random;

public class Downloader {

    /**
     * Host activity that serves as context for the download service, toasts and dialog; both
     * download methods cast it to MainActivity for isPro, so it must be one.
     */
    private AppCompatActivity appCompatActivity;
    /**
     * Free-tier cap: a download goes ahead while the stored count is below 6, so counts 0 through
     * 5 pass and six downloads are allowed in all.
     */
    private int limDownload = 6;

    public Downloader(AppCompatActivity current) {
        appCompatActivity = current;
    }

    /**
     * Resolves path against the external storage root and creates any missing parents with mkdirs;
     * returns true if the folder already exists or was created, and logs and returns false if
     * creation fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    public void DownloadVideo(String videoUrl, String videoName) {
        Methods methods = new Methods(appCompatActivity);

        if (((MainActivity) appCompatActivity).isPro()) {
            int min = 10;
            int max = 1001;
            Random r = new Random();
            // nextInt(991) gives 0 to 990, and adding 10 gives a suffix from 10 to 1000, as in
            // name-523.mp4, which lowers the chance of a clash with an earlier file of the same
            // name but does not rule it out.
            int randomNumber = r.nextInt(max - min) + min;

            if (methods.isOnline()) {
                try {
                    Uri Download_Uri = Uri.parse(videoUrl);
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                    createDirIfNotExists(Environment.DIRECTORY_DOWNLOADS + "/Bienks");
                    // The app's folder sits in Downloads, since the download manager takes only
                    // the standard public folders from Android 10 on.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Bienks/" + videoName + "-" + randomNumber + ".mp4");

                    request.setTitle("Bienks");
                    request.setDescription(" Downloading " + videoName + "'s video");
                    request.setVisibleInDownloadsUi(true);

                    // enqueue hands the request to the system service and returns at once, so the
                    // success toast below only means the request was queued, not that the file
                    // arrived.
                    DownloadManager manager = (DownloadManager) appCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                    Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.green)).apply();
                    Toasty.success(appCompatActivity, "Downloading", Toast.LENGTH_SHORT, true).show();

                } catch (Exception e) {
                    // Any exception while parsing, building or queuing, such as a URL without an
                    // http or https scheme that DownloadManager.Request rejects, ends in this
                    // generic error toast.
                    Toasty.error(appCompatActivity, "Error happen", Toast.LENGTH_SHORT, true).show();
                }
            } else {
                Toasty.warning(appCompatActivity, "Need connection to download videos", Toast.LENGTH_SHORT, true).show();
            }
        } else {
            // Non-pro path: the stored count decides whether this download may happen at all.
            int downlaodCount = methods.GetDownloadCount();

            if (downlaodCount < limDownload) {
                if (methods.isOnline()) {
                    // The count goes up before the request is built, so a download that then
                    // throws still uses a slot, while an offline attempt uses none; at count 5
                    // this stores 6 and the next call gets the dialog.
                    methods.SetDownloadCount(downlaodCount + 1);

                    int min = 10;
                    int max = 1001;
                    Random r = new Random();
                    int randomNumber = r.nextInt(max - min) + min;

                    try {
                        Uri Download_Uri = Uri.parse(videoUrl);
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        createDirIfNotExists(Environment.DIRECTORY_DOWNLOADS + "/Bienks");
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Bienks/" + videoName + "-" + randomNumber + ".mp4");

                        request.setTitle("Bienks");
                        request.setDescription(" Downloading " + videoName + "'s video");
                        request.setVisibleInDownloadsUi(true);

                        DownloadManager manager = (DownloadManager) appCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);

                        Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.green)).apply();
                        Toasty.success(appCompatActivity, "Downloading", Toast.LENGTH_SHORT, true).show();

                    } catch (Exception e) {
                        Toasty.error(appCompatActivity, "Error happen", Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.warning(appCompatActivity, "Need connection to download videos", Toast.LENGTH_SHORT, true).show();
                }
            } else {
                // At the cap nothing is queued and the count stays unchanged; only a dialog with
                // the limit message is shown.
                new MaterialDialog.Builder(appCompatActivity)
                        .message(appCompatActivity.getString(R.string.limit_download))
                        .positiveColor(R.color.green)
                        .positiveText("Ok").show();
            }
        }
    }

    public void DownloadImage(String imageUrl, String imageName) {
        Methods methods = new Methods(appCompatActivity);

        // Image downloads have no connection check before queuing, unlike videos.
        if (((MainActivity) appCompatActivity).isPro()) {
            int min = 10;
            int max = 1001;
            Random r = new Random();
            int randomNumber = r.nextInt(max - min) + min;

            try {
                Uri Download_Uri = Uri.parse(imageUrl);
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                createDirIfNotExists(Environment.DIRECTORY_DOWNLOADS + "/Bienks");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Bienks/" + imageName + "-" + randomNumber + ".jpg");

                request.setTitle("Bienks");
                request.setDescription(" Downloading " + imageName + "'s image");
                request.setVisibleInDownloadsUi(true);

                DownloadManager manager = (DownloadManager) appCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);

                // The request is already queued here even when offline; the check only chooses
                // between a green "Downloading" toast and a blue offline message, and the success
                // colour is a global Toasty setting that each call overwrites.
                if (methods.isOnline()) {
                    Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.green)).apply();
                    Toasty.success(appCompatActivity, "Downloading", Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.blue)).apply();
                    Toasty.success(appCompatActivity, appCompatActivity.getString(R.string.download_offline), Toast.LENGTH_SHORT, true).show();
                }

            } catch (Exception e) {
                Toasty.error(appCompatActivity, "Error happen", Toast.LENGTH_SHORT, true).show();
            }
        } else {
            int downlaodCount = methods.GetDownloadCount();

            if (downlaodCount < limDownload) {
                // The free image path counts the download before any connection check, so offline
                // downloads and downloads that throw below both use up a slot.
                methods.SetDownloadCount(downlaodCount + 1);

                int min = 10;
                int max = 1001;
                Random r = new Random();
                int randomNumber = r.nextInt(max - min) + min;

                try {
                    Uri Download_Uri = Uri.parse(imageUrl);
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    createDirIfNotExists(Environment.DIRECTORY_DOWNLOADS + "/Bienks");
                    // The .jpg extension is fixed whatever the source format is.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Bienks/" + imageName + "-" + randomNumber + ".jpg");

                    request.setTitle("Bienks");
                    request.setDescription(" Downloading " + imageName + "'s image");
                    request.setVisibleInDownloadsUi(true);

                    DownloadManager manager = (DownloadManager) appCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                    if (methods.isOnline()) {
                        Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.green)).apply();
                        Toasty.success(appCompatActivity, "Downloading", Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.Config.getInstance().setSuccessColor(ContextCompat.getColor(appCompatActivity, R.color.blue)).apply();
                        Toasty.success(appCompatActivity, appCompatActivity.getString(R.string.download_offline), Toast.LENGTH_SHORT, true).show();
                    }
                } catch (Exception e) {
                    Toasty.error(appCompatActivity, "Error happen", Toast.LENGTH_SHORT, true).show();
                }
            } else {
                new MaterialDialog.Builder(appCompatActivity)
                        .message(appCompatActivity.getString(R.string.limit_download))
                        .positiveColor(R.color.green)
                        .positiveText("Ok").show();
            }
        }
    }
}
