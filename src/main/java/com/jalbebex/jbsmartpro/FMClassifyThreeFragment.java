/*
 * Shows the tracks of one album as a paged, pull-to-refresh list and hands a tapped track to the
 * player screen. init must set the album id and tag before the view is built, because fectData
 * only sends a request when the id is not -1 and the tag is non-empty, and otherwise shows a load
 * error toast. Each non-empty page is appended to mTrackHotList and advances mPageId. Scrolling
 * near the end asks for the next page, while a pull-to-refresh clears the page, list and adapter
 * before loading again. Tapping a row starts playback of the whole list at that position through
 * the activity's player and opens FMCloassifyFourFragment with the same list.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

public class FMClassifyThreeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressDialog progressDialog;
    private MainActivity mainActivity;
    private TrackList mTrackHotList = null;
    private TrackAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private long Album_id = -1;
    private String tag = "";
    private int mPageId = 1;

    /**
     * Requests page mPageId of the album's tracks in ascending order through the SDK; every
     * outcome, whether error, empty or success, dismisses the dialog and stops the refresh
     * spinner.
     */
    private void fectData() {
        if (Album_id != -1 && !tag.equals("")) {
            showDialogMothed();
            Map<String, String> map = new HashMap<>();
            map.put("album_id", "" + Album_id);
            map.put("sort", "asc");
            map.put("page", "" + mPageId);
            CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
                @Override
                public void onError(int i, String s) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(TrackList trackList) {
                    // An empty or missing page ends loading without advancing mPageId, so the next
                    // scroll to the end asks for the same page again.
                    if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // mPageId moves on only after a non-empty page, e.g. once page 1 arrives it
                    // becomes 2 and the next load asks for page 2.
                    mPageId++;
                    // The first page becomes the kept list; later pages are appended into its
                    // track list, which the adapter already holds, so notifyDataSetChanged is
                    // enough to show them.
                    if (mTrackHotList == null) {
                        mTrackHotList = trackList;
                    } else {
                        mTrackHotList.getTracks().addAll(trackList.getTracks());
                    }
                    // adapter is null on the first load and after onRefresh, so in those cases a
                    // new adapter is built and set on the ListView instead of notifying the old
                    // one.
                    if (adapter == null) {
                        adapter = new TrackAdapter(mainActivity, mTrackHotList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mainActivity, R.string.load_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog once and reuses it on later loads; being cancelable, the user can hide it,
     * but the request keeps running and its callback still dismisses it.
     */
    private void showDialogMothed() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mainActivity);
            progressDialog.setMessage(mainActivity.getResources().getString(R.string.card_music_loading));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();

    }

    /**
     * Call before the fragment is shown; these values stay on the fragment instance, so the same
     * album is used when the view is rebuilt.
     */
    public void init(long album_id, String tag) {
        this.Album_id = album_id;
        this.tag = tag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_classify_three, container, false);
        mainActivity = (MainActivity) getActivity();
        // Keeps the activity's last played position in mXimaplay_id only when the last played
        // album id equals this album, and sets it to -1 for any other album.
        MainActivity.mXimaplay_id = mainActivity.mXimasecplay_id != Album_id ? -1 : mainActivity.mXimaplayed_id;

        listView = (ListView) view.findViewById(R.id.fm_three_listView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_three_classify);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbar_layout_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        // When the view is rebuilt, e.g. after back from the player screen, the list already
        // loaded is reused without a request; a new adapter is needed because the ListView is new.
        if (mTrackHotList == null) {

            fectData();
        } else {
            adapter = new TrackAdapter(mainActivity, mTrackHotList);
            listView.setAdapter(adapter);

        }
        view.findViewById(R.id.fm_back_Button_Image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mTrackHotList == null || adapter == null) {
                    return;
                }
                FMCloassifyFourFragment fmClassifyThreeFragment = new FMCloassifyFourFragment();
                // Stores the tapped position and album id in the activity, so onCreateView can
                // restore mXimaplay_id when the user comes back to this album.
                MainActivity.mXimaplay_id = position;
                mainActivity.mXimasecplay_id = Album_id;
                fmClassifyThreeFragment.setAlbum_id(mTrackHotList.getTracks(), position);
                // Playback starts on the activity's player before the player screen is shown; that
                // screen gets the same track list and position through setAlbum_id.
                mainActivity.mPlayerManager.playList(mTrackHotList.getTracks(), position);
                getFragmentManager().beginTransaction().replace(R.id.fragment_content, fmClassifyThreeFragment)
                        .addToBackStack(null).commitAllowingStateLoss();
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                         }

                                         @Override
                                         public void onScrollStateChanged(AbsListView view, int scrollState) {
                                             // On idle, a load is triggered once the last visible
                                             // row passes count - 5; e.g. with 20 rows threshold
                                             // is 15, so rows up to 16 or more must be visible.
                                             // With 5 or fewer rows threshold becomes count - 1,
                                             // which the last visible position cannot exceed.
                                             if (scrollState == SCROLL_STATE_IDLE) {
                                                 int threshold = 5;
                                                 int count = view.getCount();
                                                 if (count - threshold <= 0) {
                                                     threshold = count - 1;
                                                 } else {
                                                     threshold = count - threshold;
                                                 }
                                                 // A page is requested while mPageId has not passed
                                                 // the SDK's total page count, e.g. with 3 total
                                                 // pages the request for page 4 is never made; a null
                                                 // list means nothing has loaded yet.
                                                 if (view.getLastVisiblePosition() > threshold) {
                                                     //加载更多
                                                     if (mTrackHotList == null || mPageId <= mTrackHotList.getTotalPage()) {
                                                         fectData();
                                                     }
                                                 }
                                             }
                                         }
                                     }
        );
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog together with the view, so it is not left showing over a released
        // layout.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Resetting all three makes the next successful response replace the list and build a new
        // adapter rather than append to the old one.
        mPageId = 1;
        mTrackHotList = null;
        adapter = null;
        fectData();
    }

    @Override
    public void onResume() {
        mainActivity.getmPlayerManager();
        super.onResume();
    }
}
