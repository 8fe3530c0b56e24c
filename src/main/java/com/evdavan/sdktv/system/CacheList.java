/*
 * Saves and restores a set of ICacheble objects as one file each in the app's cache directory,
 * each file named by that object's getCacheID. onSdkStart reads every file back through
 * readExternal, and onSdkShutdown writes each object out through writeExternal.
 */
package com.evdavan.sdktv.system;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

class CacheList implements ISdkCallback {
	private File mCacheDir;
	private List<ICacheble> mCachebles;
	
	/**
	 * A null array and null elements are skipped, so the loops below never see null.
	 */
	CacheList(Context context,ICacheble ...cachebles){
		super();
		mCachebles = new LinkedList<ICacheble>();
		mCacheDir = context.getCacheDir();
		if(cachebles != null){
			for(ICacheble cacheble : cachebles){
				if(cacheble != null){
					this.mCachebles.add(cacheble);
				}
			}
		}
	}
	
	@Override
	public void onSdkShutdown() {
		ObjectOutputStream objectOutputStream = null;
		for(ICacheble cacheble : mCachebles){
			try {
				// Each object gets its own stream, so a failure is printed and the loop goes on to
				// the next one.
				objectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(mCacheDir,cacheble.getCacheID())));
				cacheble.writeExternal(objectOutputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if(objectOutputStream != null){
					try {
						objectOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					objectOutputStream = null;
				}
			}
		}
	}

	@Override
	public void onSdkStart() {
		ObjectInputStream objectInputStream = null;
		for(ICacheble cacheble : mCachebles){
			try {
				// On first run the file is absent; the FileNotFoundException is caught and the
				// object keeps its constructed state.
				objectInputStream = new ObjectInputStream(new FileInputStream(new File(mCacheDir,cacheble.getCacheID())));
				cacheble.readExternal(objectInputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally{
				if(objectInputStream != null){
					try {
						objectInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					objectInputStream = null;
				}
			}
		}
	}
}
