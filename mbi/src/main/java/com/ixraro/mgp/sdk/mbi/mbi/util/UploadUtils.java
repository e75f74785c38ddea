/*
 * Uploads stored log files over HTTP in batches. For each log directory, the files are moved aside
 * by renaming the directory to a sibling ending in "ForZip" and recreating the empty original, so
 * new logs keep landing there. The .log files are then zipped inside the ForZip directory and
 * posted by a SendThread. The ForZip directory is deleted only when the server reports success. A
 * leftover ForZip directory therefore marks an unsent batch, which a later call sends again before
 * any new batch is made.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;

public class UploadUtils {
    private static MBILog log = MBILog.getInstance();
    private static Timer mTimer;
    private static int mTimes = 0;
    
    /**
     * Only logs when no network is connected. Each directory is handled on its own, and uploads
     * run on their own threads, so this returns before they finish.
     */
    public static void sendLog(Context context) {
        if(NetWorkUtils.isNetworkConnected(context)){
            sendLogFromDir(context,MBIConstant.DIR.LOG_PATH_MEMORY_DIR_NEWMBI);
            if(SDCardUtils.isAvailable()){
                sendLogFromDir(context,MBIConstant.DIR.LOG_PATH_SDCARD_DIR_NEWMBI);
            }
        }else{
            log.d("The network is not available");
        }
    }
    
    /**
     * A directory is handled only when it has at least one entry, even if an unsent ForZip batch
     * is waiting beside it. Any exception is logged and ends the work for that directory.
     */
    private static void sendLogFromDir(Context context,String dir){        
        try {
            if(FileUtils.isExistDir(dir)){
                File fileDir = new File(dir);
                if(fileDir.list().length != 0){
                    // For example, a directory "logs" is paired with "logsForZip".
                    String forZipDir = dir +"ForZip";
                    if(FileUtils.isExistDir(forZipDir)){
                        File ZipDir = new File(forZipDir);
                        if((ZipDir.list() != null)&(ZipDir.list().length != 0)){
                            // Retry path: every entry that is not a .zip file is deleted, and all
                            // the .zip files are sent in one request, keyed by file name.
                            final ArrayList<File> filelist = FileUtils.refreshFileList(forZipDir);
                            Map<String, File> files = new HashMap<String, File>();
                            for(File file:filelist){
                                if (file.isFile() && file.getName().endsWith(".zip")) { 
                                    files.put(file.getName(), file);
                                }else{
                                    file.delete();
                                }
                            }
                            SendThread sendThread = new SendThread(dir, files);
                            sendThread.start();
                        }else{
                            // An empty ForZip directory is removed, so the next call builds a new
                            // batch.
                            FileUtils.RecursionDeleteFile(ZipDir);
                        }
                    }else{
                        // The rename moves all current files into the batch at once, and the
                        // recreated empty directory receives later writes.
                        FileUtils.changeFileName(dir, forZipDir);
                        log.d("changeFileName");
                        FileUtils.createMemoryOrSDCardDir(context,dir);
                        
                        final ArrayList<File> filelist = FileUtils.refreshFileList(forZipDir);
                        if(!filelist.isEmpty()){
                            // Only the .log files go into the zip; any other files stay in the
                            // ForZip directory and are deleted with it after a successful upload.
                            final ArrayList<File> assignFilelist = FileUtils.getAssignFileList(filelist,".log");
                            File zipFile = new File(forZipDir + File.separator + FileUtils.getZipName(context));
                            // If a file with the zip name already exists, nothing is sent now; the
                            // next call finds a non-empty ForZip directory and takes the retry
                            // path.
                            if(!zipFile.exists()){
                                zipFile.createNewFile();
                                CompressUtils.zipFiles(assignFilelist, zipFile);
                                Map<String, File> files = new HashMap<String, File>();
                                files.put(zipFile.getName(), zipFile);
                                SendThread sendThread = new SendThread(dir, files);
                                sendThread.start();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.e(e);
        }
    }
    
    private static String getUrl(String dir) {
        String url = null;
        // Chosen from the manager's static debug flag.
        if (MBIServiceManager.isDebug) {
            url = "http://mon.upload.example:81/AppServer/UploadFileServlet";
            log.d("debug_url");
        } else {
            url = "http://mon.upload.example:81/AppServer/UploadFileServlet";
            log.d("release_url");
        }
        return url;
    }
    
    /**
     * Removes the whole ForZip sibling of dir, including the zips just uploaded.
     */
    private static void deleteFile(String dir) {
        String forZipDir = dir +"ForZip";
        File forZip = new File(forZipDir);
        FileUtils.RecursionDeleteFile(forZip);
    }

    /**
     * 以multipart/form-data上传zip（字段名与文件名均为zip名），服务器回{"success":true}时删除ForZip目录
     */
    static class SendThread extends Thread {
        /**
         * Each part begins with "--" plus this boundary, and the body ends with the boundary
         * followed by "--", as multipart/form-data requires.
         */
        private static final String BOUNDARY = "----MBIUpload";
        private String dir;
        private Map<String, File> files;

        SendThread(String dir, Map<String, File> files) {
            this.dir = dir;
            this.files = files;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(getUrl(dir)).openConnection();
                // A 15-second limit on connecting and on each read; a timeout throws into the
                // catch, so the batch stays for a retry.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                OutputStream out = conn.getOutputStream();
                // One 8 KB buffer is reused, so each zip is streamed in chunks and never read
                // whole.
                byte[] buffer = new byte[8192];
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(entry.getValue());
                    try {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    // The CRLF ends this part's data before the next boundary line.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                out.close();

                // Waits for the server's reply after the request body is written; an error status
                // leaves the batch in place.
                int code = conn.getResponseCode();
                log.d("upload " + files.keySet() + " code:" + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8");
                    // The "\A" delimiter matches only the start of input, so next() returns the
                    // whole body as one token; an empty body gives "".
                    String result = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    scanner.close();
                    log.d(result);
                    // A body that is not JSON throws into the catch, and a missing or false
                    // "success" also keeps the batch for a retry.
                    if (new JSONObject(result).optBoolean("success")) {
                        deleteFile(dir);
                    }
                }
            } catch (Exception e) {
                log.e(e);
            } finally {
                if (null != conn) {
                    conn.disconnect();
                }
            }
        }
    }
}
