/*
 * Robolectric tests walk Update.getInstance().start through its dialogs and into the downloader
 * against FileStandIn, whose static switches can hold, cut or un-range the served apk. setUp
 * resets the singletons and those switches, mounts external storage with ample space and sets
 * Wi-Fi, so each test begins like a fresh process. The tests then change space or network, click
 * dialog views by id and wait with until for the next dialog, the download position stored through
 * DBDao, or the install intent. Calling restartProcess in the middle of a test keeps
 * SharedPreferences, the database and files on disk, which is how resumption across processes is
 * checked.
 */
package com.ixraro.mgp.sdk.update;

import static com.ixraro.mgp.sdk.TestSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.R;
import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.db.DBHelper;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadServiceManager;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;
import com.ixraro.mgp.standin.FileStandIn;
import com.ixraro.mgp.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateTest {

    private static final String URL = "http://download.platform.example/update/game.apk";
    private static StandInServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class, so FileStandIn's static state is reset for each test
        // in setUp instead.
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        restartProcess();
        set(CYMGUpdateDownloadDialog.class, "sLastClickTime", 0L);
        // These fields are static and outlive each test, so a hold or cut left by one test would
        // stall or break the next.
        FileStandIn.ranges.clear();
        FileStandIn.holdAt = -1;
        FileStandIn.cutAt = -1;
        FileStandIn.ignoreRange = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With Robolectric's 4096-byte StatFs blocks, 1000 blocks give 4096000 free bytes, well
        // above the 100000-byte file.
        space(1000);
        net(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void levelZeroShowsNothing() {
        // At update level 0 no dialog is shown at all.
        start(0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionalNoticeShowsSizeAndNextTimeAsksAgainWhenNothingWasDownloaded() {
        Dialog notice = start(1);
        assertTrue(notice instanceof CYMGUpdateNoForceNoticeDialog);
        // The package_size of 98 set in start() is shown as 98.0KB after the description.
        assertEquals("修复问题(98.0KB)", ((TextView) notice.findViewById(R.id.update_update_not_force_desc_tv)).getText().toString());
        click(notice, R.id.update_update_no_force_nexttime_btn_ll);
        assertFalse(notice.isShowing());
        // With nothing downloaded, starting again after next time shows the optional notice once
        // more; compare the resumed case, which opens the download dialog directly.
        assertTrue(start(1) instanceof CYMGUpdateNoForceNoticeDialog);
    }

    @Test
    public void nowGoesToWifiNoticeOnMobileAndToNetErrorOffline() {
        // Mobile data leads to the Wi-Fi warning instead of a download; with no active network the
        // net error dialog opens.
        net(ConnectivityManager.TYPE_MOBILE);
        click(start(1), R.id.update_update_no_force_immediately_btn_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CYMGUpdateWifiNoticeDialog);
        net(-1);
        click(start(1), R.id.update_update_no_force_immediately_btn_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CYMGUpdateNetErrorDialog);
    }

    @Test
    public void forcedUpdateDownloadsWholeFileAndInstalls() throws Exception {
        // A longer temp file left without its records (the app's data was cleared) is not reused.
        File temp = new File(Environment.getExternalStorageDirectory(), "CYMGDownloads/game.apk.temp");
        temp.getParentFile().mkdirs();
        // The file is ten bytes longer than the served one and has no database rows; the ranges
        // asserted below show the download starting again from byte 0 instead of using it.
        Files.write(temp.toPath(), new byte[FileStandIn.SIZE + 10]);
        Dialog notice = start(2);
        assertTrue(notice instanceof CYMGUpdateForceNoticeDialog);
        // A forced update cannot be dismissed, and its download dialog below hides the cancel
        // button.
        assertFalse(shadowOf(notice).isCancelable());
        click(notice, R.id.update_update_force_immediately_btn_ll);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof CYMGUpdateDownloadDialog);
        assertEquals(View.GONE, download.findViewById(R.id.update_update_download_cancel_btn_ll).getVisibility());
        assertInstalled();
        // First comes a request without Range, then the whole file as one range from byte 0 to
        // 99999.
        assertEquals(Arrays.asList(null, "bytes=0-99999"), FileStandIn.ranges);
        assertTrue(UpdateSpUtil.isDownloadCompleted(activity));
        assertEquals(View.VISIBLE, download.findViewById(R.id.update_update_download_install_btn_ll).getVisibility());
    }

    @Test
    public void cancelledDownloadResumesFromStoredPositionOnNextStart() throws Exception {
        // The server pauses its range answer after byte 40000, which gives the test time to cancel
        // in the middle of the download.
        FileStandIn.holdAt = 40000;
        click(start(1), R.id.update_update_no_force_immediately_btn_ll);
        final File temp = new File(Environment.getExternalStorageDirectory(), "CYMGDownloads/game.apk.temp");
        until(() -> temp.length() >= 40000);
        click(ShadowDialog.getLatestDialog(), R.id.update_update_download_cancel_btn_ll);
        // Releasing the hold lets the held answer end; the test then waits for a stored position
        // above 0, which must also be below the file size.
        FileStandIn.holdAt = -1;
        until(() -> storedPosition() > 0);
        int stored = storedPosition();
        assertTrue(stored < FileStandIn.SIZE);

        // Acts as a new process: the database and temp file remain, so start(1) goes straight to
        // the download dialog instead of the notice, and the request covers the stored position to
        // the end.
        restartProcess();
        Dialog download = start(1);
        assertTrue(download instanceof CYMGUpdateDownloadDialog);
        assertInstalled();
        assertEquals("bytes=" + stored + "-99999", FileStandIn.ranges.get(FileStandIn.ranges.size() - 1));
    }

    @Test
    public void tooLittleSpaceGivesSpaceDialogBeforeAndFromTheDownloader() throws Exception {
        // 10 blocks of 4096 bytes are 40960 bytes, less than the 98 KB package, so the check
        // before downloading fails.
        space(10);
        click(start(1), R.id.update_update_no_force_immediately_btn_ll);
        final Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CYMGUpdateSpaceNotEnoughDialog);
        // enough for the notice's check, less than the downloader's size + 1 MiB
        space(200);
        // 200 blocks are 819200 bytes, under 100000 + 1048576 = 1148576; retry opens a download
        // dialog, which the downloader then replaces with a new space dialog rather than showing
        // the first one again.
        click(first, R.id.update_update_spacenotenough_retry_btn_ll);
        final Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof CYMGUpdateDownloadDialog);
        until(() -> ShadowDialog.getLatestDialog() instanceof CYMGUpdateSpaceNotEnoughDialog);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertFalse(download.isShowing());
    }

    @Test
    public void offlineDownloadGoesToNetErrorAndRetryDownloadsInANewDialog() throws Exception {
        click(start(2), R.id.update_update_force_immediately_btn_ll);
        // Going offline right after the forced download starts must end in the net error dialog;
        // retry, once Wi-Fi is back, opens a new download dialog that completes.
        net(-1);
        until(() -> ShadowDialog.getLatestDialog() instanceof CYMGUpdateNetErrorDialog);
        net(ConnectivityManager.TYPE_WIFI);
        click(ShadowDialog.getLatestDialog(), R.id.update_update_neterror_retry_btn_ll);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof CYMGUpdateDownloadDialog);
        assertInstalled();
        assertEquals(View.VISIBLE, download.findViewById(R.id.update_update_download_install_btn_ll).getVisibility());
    }

    @Test
    public void answersThatDoNotCompleteTheFileAreNotInstalled() throws Exception {
        // A path outside /update/ is not served by FileStandIn; the dialog's progress text shows
        // the 404 and retry is offered.
        click(start(2, "http://download.platform.example/missing/game.apk"), R.id.update_update_force_immediately_btn_ll);
        final Dialog missing = ShadowDialog.getLatestDialog();
        until(() -> "请求失败:404".equals(progress(missing)));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.update_update_download_retry_btn_ll).getVisibility());

        FileStandIn.cutAt = 40000; // the line drops: a pause that keeps the position
        click(start(1), R.id.update_update_no_force_immediately_btn_ll);
        final Dialog download = ShadowDialog.getLatestDialog();
        // After the cut, retry is offered and the database holds exactly 40000, the bytes written
        // before the line dropped.
        until(() -> download.findViewById(R.id.update_update_download_retry_btn_ll).getVisibility() == View.VISIBLE);
        until(() -> storedPosition() == 40000);
        FileStandIn.cutAt = -1;
        FileStandIn.ignoreRange = true; // the whole file from offset 0 is not written at 40000
        // With the range ignored, the 200 answer is not taken as the rest of the file: progress
        // shows responseCode:200 and no install intent is started.
        click(download, R.id.update_update_download_retry_btn_ll);
        until(() -> "responseCode:200".equals(progress(download)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        FileStandIn.ignoreRange = false;
        set(CYMGUpdateDownloadDialog.class, "sLastClickTime", 0L);
        // With ranges honoured again and the click time cleared, retry asks for bytes 40000-99999
        // and installs the full file.
        click(download, R.id.update_update_download_retry_btn_ll);
        assertInstalled();
        assertEquals("bytes=40000-99999", FileStandIn.ranges.get(FileStandIn.ranges.size() - 1));
    }

    @Test
    public void twoThreadsReportOneSuccessOnceBothSegmentsAreWritten() throws Exception {
        // A dynamic proxy implements every DownloadListener method: it counts onDownloadSuccess
        // calls, answers false to methods returning boolean and null to the rest.
        final int[] successes = {0};
        DownloadListener listener = (DownloadListener) Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                    successes[0] += method.getName().equals("onDownloadSuccess") ? 1 : 0;
                    return method.getReturnType() == boolean.class ? false : null;
                });
        DownloadAppInfo info = new DownloadAppInfo();
        info.setDownload_url(URL);
        info.setApp_size(FileStandIn.SIZE);
        DownloadService service = new DownloadService(info, activity, listener);
        // Thread 0's row reaching 50000 shows the split as 0-49999 and 50000-99999; FileStandIn
        // holds only when the hold offset lies inside the requested range, so 75000 stalls the
        // second thread alone.
        service.setThreadCount(2);
        FileStandIn.holdAt = 75000; // the second segment waits while the first one completes
        service.executeDownload();
        until(() -> DBDao.getInstance(activity).getDownloadThreadInfos(URL).get(0).getCompeleteSize() == 50000);
        // One finished segment is not yet success; the single callback comes only after the second
        // segment is released and written.
        assertEquals(0, successes[0]);
        FileStandIn.holdAt = -1;
        until(() -> successes[0] == 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "CYMGDownloads/game.apk");
        assertArrayEquals(FileStandIn.content(), Files.readAllBytes(apk.toPath()));
    }

    private static String progress(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.update_update_download_progress_tv)).getText().toString();
    }

    private Dialog start(int level) {
        return start(level, URL);
    }

    private Dialog start(int level, String url) {
        UpdateInfo info = new UpdateInfo();
        info.setDownload_url(url);
        info.setUpdate_level(level);
        info.setApp_new_version("1.0.1");
        info.setUpdate_title("新版本");
        info.setUpdate_description("修复问题");
        info.setPackage_size(98);
        Update.getInstance().start(activity, info);
        return ShadowDialog.getLatestDialog();
    }

    private void assertInstalled() throws Exception {
        final Intent[] started = new Intent[1];
        // Waits until the activity starts an intent, which must view CYMGDownloads/game.apk with
        // the package-archive type; the file must equal FileStandIn.content() byte for byte.
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        File apk = new File(started[0].getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CYMGDownloads/game.apk").getCanonicalPath(), apk.getCanonicalPath());
        assertArrayEquals(FileStandIn.content(), Files.readAllBytes(apk.toPath()));
    }

    private int storedPosition() {
        // This is the completed size in the first thread's row, the position a resumed download
        // starts from; get(0) needs at least one row.
        return DBDao.getInstance(activity).getDownloadThreadInfos(URL).get(0).getCompeleteSize();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void space(int blocks) {
        // Total, free and available blocks are all set to the same count.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private void net(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, which the update treats as being offline.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The singletons a new process would start without; SharedPreferences, the DB file and the apk stay. */
    private static void restartProcess() throws Exception {
        set(Class.forName(Update.class.getName() + "$SingletonHolder"), "instance", new Update());
        set(CYMGDownloader.class, "sInstance", null);
        set(DBDao.class, "mDao", null);
        set(DBHelper.class, "sHelper", null);
        set(CallbackManager.class, "mCallbackManager", null);
        // This map is cleared in place, whereas the other singletons above are replaced.
        Field map = DownloadServiceManager.class.getDeclaredField("map");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        // Only static fields can be set here, because the target object passed is null.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
