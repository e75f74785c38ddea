/*
 * While enabled, each run writes an online record and packs every file in the log directory into a
 * timestamped zip in the parent directory. When the network is connected, it then uploads all zips
 * found there. updateInfo supplies the server and user ids for the online record, and setEnable
 * switches the whole run on or off. Zips are deleted only after the server answers success true,
 * so zips from failed uploads are sent again on a later run.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpPostUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends BaseTask {
    /**
     * False by default, so run does nothing until setEnable(true) is called.
     */
    private boolean enable;

    private String userId;
    private int serverId;

    public UploadTask(Context context, MbiConfig mbiConfig) {
        super(context, mbiConfig);
    }

    /**
     * Until this is called, the server id is 0 and the user id is null, and both are written as
     * "0".
     */
    public void updateInfo(int serverId,String userId){
        this.serverId=serverId;
        this.userId=userId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void run() {
        if(enable){
            File file = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_ONLINE);
            String content = MbiUtils.getOnlineContent(getContext(), getMbiConfig(),check(String.valueOf(serverId)),check(userId));
            writeLog(file, content);
            MbiLog.d("write online log:"+content);

            //打包日志目录下文件为zip，并将其移动到log父目录下
            File[] files=getMbiConfig().getMbiLogDir().listFiles();
            // The online record just written usually means at least one file is present here.
            if (files.length > 0) {
                MbiLog.d("start zip log length = " + files.length);
                StringBuffer fileName=new StringBuffer();
                // The name holds the app key, a yyyyMMddHHmmss stamp and the SDK version, so zips
                // from runs in different seconds get distinct names.
                fileName.append("MBI001").append("_").append(getMbiConfig().getAppkey()).append("_")
                        .append(MbiDateUtils.formatDate(new Date(),"yyyyMMddHHmmss")).append("_")
                        .append(getMbiConfig().getSdkVersionName()).append(".zip");
                File zipTarget = new File(getMbiConfig().getMbiParent(), fileName.toString());
                try {
                    MbiFileUtils.zipFiles(files, zipTarget);
                    // Removes the log directory after zipping so the next run starts new files.
                    // writeLog recreates it through mkdirs.
                    MbiFileUtils.deleteFileDir(getMbiConfig().getMbiLogDir());
                } catch (IOException e) {
                    // The logs stay for the next tick; the unfinished zip is not uploaded.
                    zipTarget.delete();
                    e.printStackTrace();
                }
            }

            if (NetWorkUtils.isNetworkConnected(getContext())) {//检查网络是否连接
                //上传log父目录下的zip压缩文件
                Map<String, File> fileMap = new HashMap<String, File>();
                File[] mbiFile=getMbiConfig().getMbiParent().listFiles();
                for (File f:mbiFile) {
                    // Only names ending in .zip are taken, which skips the log directory and other
                    // files. The map is keyed by file name.
                    if(f.getName().endsWith(".zip")){
                        fileMap.put(f.getName(), f);
                    }
                }
                if (fileMap.size() > 0) {
                    MbiLog.d("upload log file start,size="+fileMap.size());
                    try {
                        String result= HttpPostUtils.httpPostFile(getMbiConfig(), "http://stats.example:81/AppServer/UploadFileServlet", fileMap);
                        JSONObject jsonObject = new JSONObject(result);
                        // On success every zip sent is deleted. On a false answer or a parse error
                        // the zips stay and are sent again with newer ones.
                        if(jsonObject.getBoolean("success")){
                            for(Map.Entry<String, File> entry: fileMap.entrySet()){
                                entry.getValue().delete();
                            }
                        }
                        MbiLog.d(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                MbiLog.d("Network no connection,next time upload log file");
            }

        }
    }
}
