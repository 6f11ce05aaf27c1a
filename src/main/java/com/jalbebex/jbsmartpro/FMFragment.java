/*
 * Shows a grid of albums or announcers fetched through CommonRequest, arranged in three tabs
 * picked by mMeunid: 0 pages albums by the category of a guess-like album, 1 by a category, 2
 * pages announcers by an announcer category. onCreateView wires the views and calls loadTitleData,
 * which fetches the three menu lists and then loads the first page for tab 0. A header button sets
 * titlePosition[0] and opens a popup of that tab's menu; picking an item resets mPageId and
 * reloads. Scrolling near the end, swipe-refresh and onResume all call the same three loaders,
 * which share mPageId, the progress dialog and the refresh spinner.
 */
package com.jalbebex.jbsmartpro;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbebex.jbsmartpro.fm.AlbumListAdapter;
import base.lib.common.utils.Logger;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategoryList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener for the header buttons and as refresh listener for the swipe layout, so
 * onClick and onRefresh below receive those events.
 */
public class FMFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Header labels; onClick gives the tapped one a highlight color and the popup's dismiss
     * listener returns all three to the default color.
     */
    private TextView humanTv, categoryTv, announcerTv;
    private GridView mGridView;

    /*Main*/
    private MainActivity mainActivity;
    private LinearLayout supplier_list_sort;

    /*menu*/
    private PopupWindow popMenu;
    /**
     * Grid inside the popup; it is re-inflated on every initPopMenu call, while the three title
     * adapters below are kept and reused.
     */
    private GridView gridView;
    private LinearLayout human_layout;

    /*接口对象*/
    private GussLikeAlbumList gussLikeAlbum;
    /**
     * Menu sources for tabs 1 and 2; initPopMenu refuses to open until these and gussLikeAlbum are
     * all non-null.
     */
    private CategoryList categoryList;
    private AnnouncerCategoryList announcerCategoryList;
    /**
     * Accumulated announcer pages for tab 2; null means no page has arrived since the last reset.
     */
    private AnnouncerList mAnnouncerList = null;

    /**
     * Accumulated album pages for tab 1; later pages are appended to the first page's album list.
     */
    private AlbumList mTagList = null;
    /**
     * Accumulated album pages for tab 0, filled the same way as mTagList.
     */
    private AlbumList mAlbumList = null;

    /*menu*/
    private AlbumAdapter adapter;
    /**
     * The three grid adapters are set to null whenever their list is reset, so the next successful
     * load builds a new adapter and calls setAdapter instead of notifyDataSetChanged.
     */
    private AlbumAdapter adaptercat;
    private AnnouncerAdapter adapteranno;
    private AlbumListAdapter titleAdapter;
    private CategoryAdapter2 titleAdaptercate;
    private CategoryAdapter titleAdapteranno;
    /**
     * Set once the guess-like menu arrives, so a later loadTitleData returns at once; cleared on
     * that request's error and in onDestroyView.
     */
    private boolean mLoading;

    private ProgressDialog progressDialog;

    /**
     * Next page to request, shared by all three tabs; each successful load adds one and each tab
     * switch or refresh puts it back to 1.
     */
    private int mPageId = 1;

    /**
     * Index 0 holds the tab whose popup was opened last; index 1 holds the menu item chosen for
     * the tab in mMeunid, and every loader is called with it.
     */
    private int[] titlePosition = {0, 0};
    /**
     * Tab whose data the main grid shows; it only changes when a popup item is picked, so opening
     * another tab's popup without choosing leaves it as it was.
     */
    private int mMeunid;

    private SwipeRefreshLayout refreshLayout;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                LayoutIds.fragment_fm_classify, container, false);

        mainActivity = (MainActivity) getActivity();

        refreshLayout = (SwipeRefreshLayout)view.findViewById(IdRes.swipe_second_classify);
        refreshLayout.setOnRefreshListener(this);

        /*返回键*/
        view.findViewById(IdRes.fm_back_Button_Image)
                .setOnClickListener(this);
        /*产品*/
        view.findViewById(IdRes.supplier_list_product)
                .setOnClickListener(this);
        /*活动*/
        view.findViewById(IdRes.supplier_list_activity)
                .setOnClickListener(this);
        /*分类*/
        view.findViewById(IdRes.supplier_list_sort)
                .setOnClickListener(this);

        categoryTv = (TextView) view
                .findViewById(IdRes.supplier_list_sort_tv);
        humanTv = (TextView) view
                .findViewById(IdRes.supplier_list_product_tv);
        announcerTv = (TextView) view.findViewById(IdRes.supplier_list_activity_tv);

        /*搜索、主要产品*/
        mGridView = (GridView) view.findViewById(IdRes.fm_frist_classify_gridView);

        supplier_list_sort = (LinearLayout) view
                .findViewById(IdRes.supplier_list_sort);

        human_layout = (LinearLayout) view
                .findViewById(IdRes.supplier_list_product);

        // Loads the next page when scrolling stops near the end of the grid, for whichever tab
        // mMeunid names.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState)
                {
                    // 当视图已经停止滚动
                    case SCROLL_STATE_IDLE:
                    {
                        // 判断滚动到底部
                        int total = view.getCount();
                        // Threshold index: with 20 items cut is 15, so a last visible position of
                        // 16 or more asks for more; with 5 or fewer items cut becomes total - 1
                        // instead.
                        int cut = total - 5;
                        if(cut<=0){
                            cut = total - 1;
                        }
                        if(mMeunid == 0){
                            if(view.getLastVisiblePosition() > cut){
                                // A null list means nothing has arrived yet, so the first page is
                                // requested. Otherwise a page is requested only while mPageId is
                                // not above the reported page count.
                                if(mAlbumList == null || mPageId <= mAlbumList.getTotalPage())
                                    loadGuessLikeData(titlePosition[1]);
                            }
                        }else if(mMeunid == 1){
                            if(view.getLastVisiblePosition() > cut){
                                // Same paging rule as tab 0: with getTotalPage() of 3, pages 1 to
                                // 3 load and mPageId reaches 4, which stops further requests.
                                if(mTagList == null || mPageId <= mTagList.getTotalPage())
                                    loadTagData(titlePosition[1]);
                            }
                        }else if(mMeunid == 2){
                            if(view.getLastVisiblePosition() > cut){
                                if(mAnnouncerList == null || mPageId <= mAnnouncerList.getTotalPage())
                                    loadAnnouncerData(titlePosition[1]);
                            }
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = null;
                // Picks the list of the current tab; until its first page has arrived there is
                // nothing to map the position to, so the click is ignored.
                if((mMeunid == 0 ? mAlbumList : mMeunid == 1 ? mTagList : mAnnouncerList) == null)
                    return;

                if(mMeunid == 0){
                    // Album tabs open the album's detail with its id and title; the position
                    // indexes the accumulated list, which is the list backing the grid.
                    fragment = new FMClassifyThreeFragment();
                    ((FMClassifyThreeFragment)fragment).init(mAlbumList.getAlbums().get(position).getId(), mAlbumList.getAlbums().get(position).getAlbumTitle());
                }else if(mMeunid == 1){
                    fragment = new FMClassifyThreeFragment();
                    ((FMClassifyThreeFragment)fragment).init(mTagList.getAlbums().get(position).getId(), mTagList.getAlbums().get(position).getAlbumTitle());
                }else if(mMeunid == 2){
                    // The announcer tab passes the announcer id through setCategory_id to the
                    // second-level fragment.
                    fragment = new FMClassifySecondFragment();
                    ((FMClassifySecondFragment)fragment).setCategory_id(mAnnouncerList.getAnnouncerList().get(position).getAnnouncerId());
                }

                // Replacing inside fragment_content and adding to the back stack lets the back
                // button in onClick return here via popBackStack; commitAllowingStateLoss commits
                // even after the activity has saved its state.
                getFragmentManager().beginTransaction().replace(IdRes.fragment_content, fragment).addToBackStack(null).commitAllowingStateLoss();
            }
        });

        /*获取数据*/
        loadTitleData();
        return view;
    }

    @SuppressWarnings("deprecation")
    private void initPopMenu() {

        // All three menus come from separate requests in loadTitleData; until every one has
        // succeeded the user only gets a loading toast.
        if(gussLikeAlbum == null || categoryList == null || announcerCategoryList == null){
            Toast.makeText(mainActivity, StringIds.card_music_loading, Toast.LENGTH_SHORT).show();
            return;
        }

        View popviews = LinearLayout.inflate(mainActivity,
                LayoutIds.popwin_supplier_list, null);
        gridView = (GridView) popviews
                .findViewById(IdRes.popwin_supplier_list_lv);

        // Choosing a menu item switches the main grid to titlePosition[0]'s tab and reloads it
        // from page 1 for that item.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Picking the item already shown in the same tab does nothing, so the loaded pages
                // stay as they are.
                if(titlePosition[0] == mMeunid && titlePosition[1] == position)
                    return;
                // The shared page counter is reset before the list is cleared, so the load that
                // follows asks for page 1.
                mPageId = 1;
                if(titlePosition[0] == 0){
                    mAlbumList = null;
                    adapter = null;
                    loadGuessLikeData(position);
                }else if(titlePosition[0] == 2){
                    mAnnouncerList = null;
                    adapteranno = null;
                    loadAnnouncerData(position);
                }else if(titlePosition[0] == 1){
                    mTagList = null;
                    adaptercat = null;
                    loadTagData(position);
                }
                // Stored after the load call, which already took position directly; the scroll and
                // refresh paths read it later.
                titlePosition[1] = position;
                mMeunid = titlePosition[0];
                // Moves the highlight in the popup grid to the chosen item.
                if (titlePosition[0] == 0) {
                    titleAdapter.setSeclection(titlePosition[1]);
                    titleAdapter.notifyDataSetChanged();
                } else if (titlePosition[0] == 1) {
                    titleAdaptercate.setSeclection(titlePosition[1]);
                    titleAdaptercate.notifyDataSetChanged();
                } else if (titlePosition[0] == 2) {
                    titleAdapteranno.setSeclection(titlePosition[1]);
                    titleAdapteranno.notifyDataSetChanged();
                }
            }
        });

        popMenu = new PopupWindow(popviews, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside touches and focus let the popup close by tapping elsewhere or pressing back; the
        // empty BitmapDrawable gives it a non-null background, which older platform versions need
        // before they dismiss on outside touch.
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);

        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                humanTv.setTextColor(Color.parseColor("#5a5959"));
                categoryTv.setTextColor(Color.parseColor("#5a5959"));
                announcerTv.setTextColor(Color.parseColor("#5a5959"));
            }
        });
        // Builds each title adapter once from its menu list and keeps it; with -1 no item is
        // highlighted when the popup belongs to a tab other than the one shown.
        if(titlePosition[0] == 0){
            if(titleAdapter == null)
                titleAdapter = new AlbumListAdapter(mainActivity, gussLikeAlbum.getAlbumList());
            if(mMeunid != titlePosition[0])
                titleAdapter.setSeclection(-1);
            else
                titleAdapter.setSeclection(titlePosition[1]);
            gridView.setAdapter(titleAdapter);
        }else if(titlePosition[0] == 1){
            if(titleAdaptercate == null)
                titleAdaptercate = new CategoryAdapter2(mainActivity, (ArrayList<Category>) categoryList.getCategories());
            if(mMeunid != titlePosition[0])
                titleAdaptercate.setSeclection(-1);
            else
                titleAdaptercate.setSeclection(titlePosition[1]);
            gridView.setAdapter(titleAdaptercate);
        }
        else if(titlePosition[0] == 2){
            if(titleAdapteranno == null)
                titleAdapteranno = new CategoryAdapter(mainActivity, (ArrayList<AnnouncerCategory>) announcerCategoryList.getList());
            if(mMeunid != titlePosition[0])
                titleAdapteranno.setSeclection(-1);
            else
                titleAdapteranno.setSeclection(titlePosition[1]);
            gridView.setAdapter(titleAdapteranno);
        }

        // The popup is always anchored below the product header, whichever header button opened
        // it.
        popMenu.showAsDropDown(human_layout, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves this screen by popping the fragment back stack.
            case IdRes.fm_back_Button_Image:
                getFragmentManager().popBackStack();
                break;
            case IdRes.supplier_list_product:
                humanTv.setTextColor(Color.parseColor("#39ac69"));
                // Records which tab's popup to build before initPopMenu reads titlePosition[0].
                titlePosition[0] = 0;
                initPopMenu();
                break;
            case IdRes.supplier_list_sort:
                categoryTv.setTextColor(Color.parseColor("#39ac69"));
                titlePosition[0] = 1;
                initPopMenu();
                break;
            case IdRes.supplier_list_activity:
                announcerTv.setTextColor(Color.parseColor("#39ac69"));
                titlePosition[0] = 2;
                initPopMenu();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // When the view is recreated, for example on returning from a detail fragment, the grid
        // has no adapter; an existing list gets a new adapter, otherwise its first page is loaded.
        if(mMeunid == 0){
            if(mAlbumList == null){
                // On the first resume gussLikeAlbum is still null, so this call returns early and
                // the page is loaded by loadTitleData's callback.
                loadGuessLikeData(titlePosition[1]);
            }else{
                adapter = new AlbumAdapter(mainActivity, (ArrayList<Album>) mAlbumList.getAlbums());
                mGridView.setAdapter(adapter);
            }
        }else if(mMeunid == 1){
            if(mTagList == null)
                loadTagData(titlePosition[1]);
            else{
                adaptercat = new AlbumAdapter(mainActivity, (ArrayList<Album>) mTagList.getAlbums());
                mGridView.setAdapter(adaptercat);
            }
        }else if(mMeunid == 2){
            if(mAnnouncerList == null)
                loadAnnouncerData(titlePosition[1]);
            else{
                adapteranno = new AnnouncerAdapter(mainActivity, (ArrayList<Announcer>) mAnnouncerList.getAnnouncerList());
                mGridView.setAdapter(adapteranno);
            }
        }
    }
    /**
     * Returns true when any network reported by the ConnectivityManager is CONNECTED; no service
     * or a null array gives false.
     */
    private boolean isNetworkAvailable(Activity act) {
        Context context = act.getApplicationContext();

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
    private void loadTitleData(){
        // Guards against asking again once the guess-like menu has arrived; only onDestroyView or
        // a failed guess-like request clears the flag.
        if(mLoading)
            return;
        if (!isNetworkAvailable(mainActivity)){
            Toast.makeText(mainActivity, StringIds.load_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Each of the three menu requests runs only while its result is missing, so a retry
        // refetches just the menus that failed.
        if(gussLikeAlbum == null){
            Map<String, String> map = new HashMap<>();
            // Asks for up to 20 guess-like albums; their category ids become the tab 0 menu.
            map.put("like_count", "20");
            CommonRequest.getGuessLikeAlbum(map, new IDataCallBack<GussLikeAlbumList>() {
                @Override
                public void onSuccess(@Nullable GussLikeAlbumList object) {

                    gussLikeAlbum = object;
                    mLoading = true;
                    // Loads the first page of tab 0 for the first menu item as soon as that menu
                    // arrives, since that is the tab shown at start.
                    loadGuessLikeData(0);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.log("lixp2 getGuessLikeAlbum " + code + "_" + message);
                    mLoading = false;
                    Toast.makeText(mainActivity, StringIds.load_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The announcer categories are requested even when the categories are already loaded
        if(categoryList == null){
        Map<String, String> categoryMap = new HashMap<>();
        CommonRequest.getCategories(categoryMap, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList object) {

                // Stores the tab 1 menu and logs each category's kind.
                categoryList = object;
                for(Category category :  categoryList.getCategories())
                    Logger.log("lixp2 categoryList:" + category.getKind());
            }

            @Override
            public void onError(int code, String message) {
                Logger.log("lixp2 getCategories " + code + "_" + message);
            }
        });
        }

        // Skips the request when the announcer categories were loaded by an earlier call.
        if(announcerCategoryList != null)
            return;
        Map<String, String> announcerMap = new HashMap<>();
        CommonRequest.getAnnouncerCategoryList(announcerMap, new IDataCallBack<AnnouncerCategoryList>() {
            @Override
            public void onSuccess(AnnouncerCategoryList object) {

                announcerCategoryList = object;
                for(AnnouncerCategory anCategory : announcerCategoryList.getList())
                    Logger.log("lixp2 getAnnouncerCategoryList:" + anCategory.getKind());
            }

            @Override
            public void onError(int code, String message) {
                Logger.log("lixp2 getAnnouncerCategoryList " + code + "_" + message);
            }
        });
    }

    /**
     * Requests page mPageId of albums in the category of the guess-like album at position; it
     * returns without a request until that menu exists.
     */
    private void loadGuessLikeData(int position){
        if(gussLikeAlbum == null)
            return;

        showDailodMothed();

        Map<String, String> map = new HashMap<>();
        // The position indexes the guess-like menu, so it must be below the size of that list.
        map.put("category_id", "" + gussLikeAlbum.getAlbumList().get(position).getCategoryId());
        map.put("calc_dimension","1");
        map.put("page", "" + mPageId);
        map.put("count", "20");

        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList object) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // The first response becomes the list; later ones append their albums to it, so
                // the grid grows page by page.
                if(mAlbumList == null)
                    mAlbumList = object;
                else
                    mAlbumList.getAlbums().addAll(object.getAlbums());
                // Advanced only on success, so a failed page is requested again on the next scroll
                // to the end.
                mPageId++;
                // A null adapter means the list was just reset, so a new adapter is bound to the
                // grid; otherwise the existing one is told the data grew.
                if(adapter == null){
                    adapter = new AlbumAdapter(mainActivity, (ArrayList<Album>) mAlbumList.getAlbums());
                    mGridView.setAdapter(adapter);
                }else
                    adapter.notifyDataSetChanged();
                // Stops the swipe spinner in both callbacks, whether the load came from a refresh
                // or not.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                // On failure the list and page counter stay unchanged; only the dialog and spinner
                // are closed.
                Logger.log("lixp2 "+ i + "_" + s);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Same paging as loadGuessLikeData, but keyed by the id of the category at position in
     * categoryList and stored in mTagList.
     */
    private void loadTagData(int position){
        if(categoryList == null)
            return;

        showDailodMothed();

        Map<String, String> map = new HashMap<>();
        map.put("category_id", "" + categoryList.getCategories().get(position).getId());
        map.put("calc_dimension","1");
        map.put("page", "" + mPageId);
        map.put("count", "20");

        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList object) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if(mTagList == null)
                    mTagList = object;
                else
                    mTagList.getAlbums().addAll(object.getAlbums());
                mPageId++;
                if(adaptercat == null){
                    adaptercat = new AlbumAdapter(mainActivity, (ArrayList<Album>) mTagList.getAlbums());
                    mGridView.setAdapter(adaptercat);
                }else
                    adaptercat.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                Logger.log("lixp2 "+ i + "_" + s);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Pages announcers instead of albums, keyed by the announcer category at position and stored
     * in mAnnouncerList.
     */
    private void loadAnnouncerData(int position){
        if(announcerCategoryList == null)
            return;

        showDailodMothed();

        Map<String, String> map = new HashMap<>();
        // This request uses the key vcategory_id rather than category_id.
        map.put("vcategory_id", "" + announcerCategoryList.getList().get(position).getId());
        map.put("calc_dimension","1");
        map.put("page", "" + mPageId);
        map.put("count", "20");

        CommonRequest.getAnnouncerList(map, new IDataCallBack<AnnouncerList>() {
            @Override
            public void onSuccess(AnnouncerList announcerList) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Same first-page or append rule as the album loaders, applied to the announcer
                // list.
                if(mAnnouncerList == null)
                    mAnnouncerList = announcerList;
                else
                    mAnnouncerList.getAnnouncerList().addAll(announcerList.getAnnouncerList());
                mPageId++;
                if(adapteranno == null){
                    adapteranno = new AnnouncerAdapter(mainActivity, (ArrayList<Announcer>) mAnnouncerList.getAnnouncerList());
                    mGridView.setAdapter(adapteranno);
                }else
                    adapteranno.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int i, String s) {
                Logger.log("lixp2 "+ i + "_" + s);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Creates the progress dialog once and shows it again for every load; it is cancelable, so the
     * user can close it while the request continues.
     */
    private void showDailodMothed(){
        if (progressDialog == null){
            progressDialog = new ProgressDialog(mainActivity);
            progressDialog.setMessage(mainActivity.getResources().getString(StringIds.card_music_loading));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    public void onRefresh() {
        // Discards the list of the tab in mMeunid and reloads its first page for the item
        // in titlePosition[1].
        if(mMeunid == 0){
            mPageId = 1;
            mAlbumList = null;
            adapter = null;
            loadGuessLikeData(titlePosition[1]);
        }else if(mMeunid == 1){
            mPageId = 1;
            mTagList = null;
            adaptercat = null;
            loadTagData(titlePosition[1]);
        }else if(mMeunid == 2){
            mPageId = 1;
            mAnnouncerList = null;
            adapteranno = null;
            loadAnnouncerData(titlePosition[1]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets loadTitleData run again when the view is recreated.
        mLoading = false;
        // A dialog still showing from a pending load is closed along with the view that opened it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
