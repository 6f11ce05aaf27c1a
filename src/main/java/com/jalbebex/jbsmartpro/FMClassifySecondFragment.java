/*
 * Shows a grid of albums fetched page by page through the Ximalaya open SDK for the id set by
 * setCategory_id, and opens a detail fragment for a tapped album. onCreateView wires the grid,
 * swipe refresh and back button, then fetches the first page or rebinds albums already held, so a
 * view rebuilt from the back stack keeps its list. getFectData sends the request; its callback
 * appends to mAlbumList, advances mPageId and creates or refreshes the adapter. setCategory_id
 * must be called before the first fetch, or only an error toast appears.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FMClassifySecondFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	private MainActivity mainActivity;
	private GridView gridView;
	private AlbumAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * -1 means no id was set; getFectData refuses to load while it holds this value.
	 */
	private long category_id = -1;
	/**
	 * Next page to request, starting at 1.
	 */
	private int mPageId = 1;
	//总专辑列表
	private AlbumList mAlbumList = null;
	private SwipeRefreshLayout refreshLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_fm_classify_second, container,false);

		//获得activity,并强制转型
		mainActivity = (MainActivity) getActivity();

		gridView = (GridView) view.findViewById(R.id.fm_second_classify_gridView);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_second_classify);

		refreshLayout.setOnRefreshListener(this);


		//监听
		//退出本页面
		view.findViewById(R.id.fm_back_Button_Image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getFragmentManager().popBackStack();
			}
		});
		//监听gridView的ite事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//跳转到专辑页面
				if (mAlbumList == null) {
					return;
				}
				FMClassifyThreeFragment fmClassifyThreeFragment  =new FMClassifyThreeFragment(); 
				// Position i indexes mAlbumList directly, which holds because the adapter is built
				// over that same list.
				fmClassifyThreeFragment.init(mAlbumList.getAlbums().get(i).getId(),mAlbumList.getAlbums().get(i).getAlbumTitle());
				getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_content, fmClassifyThreeFragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
			}
		});

		// Fields outlive the view, so returning here rebuilds the grid from the held albums
		// instead of fetching again.
		if (mAlbumList == null) {
			getFectData();
		}
		else {
			adapter = new AlbumAdapter(mainActivity, (ArrayList<Album>) mAlbumList.getAlbums());
			gridView.setAdapter(adapter);
		}
		
		return view;
	}

	//获取信息
	private void getFectData() {
		if(category_id == -1){
			Toast.makeText(mainActivity,R.string.load_error,Toast.LENGTH_SHORT).show();
			return;
		}
		showDailodMothed();
		Map<String,String> map = new HashMap<>();
		// The id goes out as the aid parameter of getAlbumsByAnnouncer.
		map.put("aid",category_id+"");
		map.put("page",mPageId+"");
		// Each request asks for 20 albums.
		map.put("count", "20");
		CommonRequest.getAlbumsByAnnouncer(map, new IDataCallBack<AlbumList>() {
			@Override
			public void onSuccess(AlbumList albumList) {
				// The first page keeps the returned list itself and later pages append to it, so
				// an existing adapter sees the new albums after notifyDataSetChanged.
				if (mAlbumList == null) {
					mAlbumList = albumList;
				}
				else {
					mAlbumList.getAlbums().addAll(albumList.getAlbums());
				}

				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Advanced only on success, so a failed request leaves the page number unchanged.
				mPageId++;
				if (adapter == null) {
					//更新适配器
					adapter = new AlbumAdapter(mainActivity, (ArrayList<Album>) mAlbumList.getAlbums());
					gridView.setAdapter(adapter);
				}
				else {
					adapter.notifyDataSetChanged();
				}
				// Both callbacks stop the swipe spinner, whether it came from a pull or not.
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(int i, String s) {
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(mainActivity,R.string.load_error,Toast.LENGTH_SHORT).show();
				refreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	private void showDailodMothed(){
		// One dialog is built lazily and reused; being cancelable, it can be dismissed without
		// stopping the request.
		if(progressDialog==null){
			progressDialog = new ProgressDialog(mainActivity);
			progressDialog.setMessage(mainActivity.getResources().getString(R.string.card_music_loading));
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	public void  setCategory_id(long category_id){
		this.category_id = category_id;
	}
	
	@Override
	public void onRefresh() {
		mPageId = 1;
		mAlbumList = null;
		// Clearing the adapter makes onSuccess build a new one over the new list, since the old
		// adapter still refers to the discarded list.
		adapter = null;
		getFectData();
	}
}
