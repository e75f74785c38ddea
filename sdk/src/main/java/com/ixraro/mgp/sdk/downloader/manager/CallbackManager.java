/*
 * Process-wide registry that routes download callbacks to one external DownloadListener per
 * download URL. Listeners are stored by key with addListener, and each on* method looks up the
 * listener under appInfo.getDownload_url(), so callers must register with that same URL string or
 * the event is not delivered. Events for a URL with no listener, or after clearListener, go
 * nowhere and raise no error.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 按下载地址分发回调给对外的listener
 */
public class CallbackManager {
	
	private static HashMap<String, DownloadListener> map;
	
	private static CallbackManager mCallbackManager;
	
	/**
	 * The map is static, but only this constructor fills it, and getInstance runs the constructor
	 * once.
	 */
	private CallbackManager(){
		map = new HashMap<String, DownloadListener>();
	}
	
	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot build two
	 * instances.
	 */
	public synchronized static CallbackManager getInstance(){
		if(mCallbackManager == null){
			mCallbackManager = new CallbackManager();
		}
		return mCallbackManager;
	}
	
	private List<DownloadListener> getAllListeners() {
		if (map != null ) {
			List<DownloadListener> listeners = new ArrayList<DownloadListener>();
			Collection<DownloadListener> c  = map.values();  
		    Iterator<DownloadListener> it = c.iterator();   
		    while(it.hasNext()){  
		    	listeners.add(it.next());
		    }  
			return listeners;
		} else {
			return null;
		}
	}
	
	/**
	 * The first listener for a key wins: a second add for the same URL is ignored rather than
	 * replacing it, so call removeListener first to swap listeners.
	 */
	public void addListener(String key, DownloadListener l) {
		if(getListener(key)!=null){
			return;
		}
		if(null==map){
			map = new HashMap<String, DownloadListener>();
		}
		map.put(key, l);
	}
	
	public void removeListener(String key) {
		if(map !=null){
			map.remove(key);
		}
	}
	
	/**
	 * Sets the map to null; addListener recreates it later, and every lookup meanwhile returns
	 * null.
	 */
	public void clearListener(){
		if(map!=null){
			map.clear();
			map=null;
		}
	}
	
	public DownloadListener getListener(String key){
		if(map!=null){
			return map.get(key);
		} else {
			return null;
		}
	}
	
	public void onDownloadWaiting(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloadWaiting(appInfo);
		}
	}

	public void onDownloadPause(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloadPaused(appInfo);
		}
	}
	
	/**
	 * The boolean the listener returns is discarded.
	 */
	public void onDownloadResume(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloadResume(appInfo);
		}
	}
	
	public void onDownloadSuccess(DownloadAppInfo appInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloadSuccess(appInfo);
		}
	}
	
	public void onDownloadFailed(DownloadAppInfo appInfo,String errorInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloadFailed(appInfo,errorInfo);
		}
	}
	
	public void onDownloading(DownloadAppInfo appInfo,ProgressInfo progressInfo) {
		DownloadListener listener = getListener(appInfo.getDownload_url());
		if(listener !=null){
			listener.onDownloading(appInfo,progressInfo);
		}
	}

}
