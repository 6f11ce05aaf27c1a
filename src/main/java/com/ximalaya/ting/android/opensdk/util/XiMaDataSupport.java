/*
 * Adds callback-style asynchronous versions of LitePal's find, save, delete and update operations.
 * Each method builds a MyAsyncTask whose doInBackground performs the database call. Its
 * onPostExecute hands the result to the callback when one is given, so callers get results through
 * IDbDataCallBack rather than a return value.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class XiMaDataSupport extends DataSupport {
	
	/**
	 * synchronized holds this instance's lock only while the task is created and started, not
	 * while the query itself runs.
	 */
	public synchronized <T> void findAll(final IDbDataCallBack<List<T>> callback, final Class<T> modelClass, final boolean isEager, final long... ids){
		new MyAsyncTask<Void, Void, List<T>>() {

			@Override
			protected List<T> doInBackground(Void... params) {
				return DataSupport.findAll(modelClass, isEager, ids);
			}

			@Override
			protected void onPostExecute(List<T> t) {
				if(callback != null)
					callback.onResult(t);
			}
			
		}.execute();
	}
	
	public synchronized void save(final IDbDataCallBack<Boolean> callback){
		new MyAsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Saves this model object itself, so the callback reports whether this row was
				// stored.
				return XiMaDataSupport.this.save();
			}

			@Override
			protected void onPostExecute(Boolean t) {
				if(callback != null)
					callback.onResult(t);
			}
			
		}.myexec();
	}
	
	public synchronized <T> void deleteAll(final IDbDataCallBack<Integer> callback, final Class<?> modelClass, final String... conditions){
		new MyAsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// Yields the number of rows removed; conditions use LitePal's where-clause form, a
				// template followed by its arguments.
				return XiMaDataSupport.deleteAll(modelClass, conditions);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(callback != null)
					callback.onResult(result);
			}
			
		}.execute();
		
		
	}
	
	public synchronized void updateAll(final IDbDataCallBack<Integer> callback, final Class<?> modelClass, final ContentValues values, final String... conditions){
		new MyAsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return XiMaDataSupport.updateAll(modelClass, values, conditions);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if(callback != null)
					callback.onResult(result);
			}
			
		}.execute();
	}

}
