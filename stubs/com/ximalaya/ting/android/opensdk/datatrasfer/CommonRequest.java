/*
 * Stand-in for the Ximalaya OpenSDK's CommonRequest (not served): answers the catalogue calls the
 * app makes (guess-like albums, categories, announcer categories, albums by category or announcer,
 * announcers, tracks) from the small data file ximalaya-catalogue.json, with paging. Answers are
 * delivered on the main thread.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategoryList;
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String appSecret;
    private int pageSize = 20;
    private final List<Category> categories = new ArrayList<>();
    private final List<AnnouncerCategory> announcerCategories = new ArrayList<>();
    private final List<Announcer> announcers = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final List<Album> guessLike = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();

    public static CommonRequest getInstanse() { return INSTANCE; }

    public void init(Context context, String appSecret) {
        this.appSecret = appSecret;
        if (albums.isEmpty()) load();
    }

    public void setDefaultPagesize(int size) { pageSize = size; }

    private void load() {
        try (InputStream in = CommonRequest.class.getClassLoader().getResourceAsStream("ximalaya-catalogue.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONArray a = root.getJSONArray("categories");
            for (int i = 0; i < a.length(); i++) {
                Category c = new Category();
                c.id = a.getJSONObject(i).getLong("id");
                c.categoryName = a.getJSONObject(i).getString("name");
                categories.add(c);
            }
            a = root.getJSONArray("announcerCategories");
            for (int i = 0; i < a.length(); i++) {
                AnnouncerCategory c = new AnnouncerCategory();
                c.id = a.getJSONObject(i).getLong("id");
                c.vcategoryName = a.getJSONObject(i).getString("name");
                announcerCategories.add(c);
            }
            a = root.getJSONArray("announcers");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                Announcer an = new Announcer();
                an.announcerId = o.getLong("id");
                an.nickname = o.getString("nickname");
                an.avatarUrl = o.optString("avatar");
                an.vcategoryId = o.getLong("vcategory");
                announcers.add(an);
            }
            a = root.getJSONArray("albums");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                Album al = new Album();
                al.id = o.getLong("id");
                al.albumTitle = o.getString("title");
                al.categoryId = o.getLong("category");
                al.announcerId = o.getLong("announcer");
                al.coverUrlLarge = o.optString("cover");
                albums.add(al);
                if (o.optBoolean("guessLike")) guessLike.add(al);
                JSONArray t = o.getJSONArray("tracks");
                for (int j = 0; j < t.length(); j++) {
                    JSONObject to = t.getJSONObject(j);
                    Track tr = new Track();
                    tr.setDataId(to.getLong("id"));
                    tr.albumId = al.id;
                    tr.trackTitle = to.getString("title");
                    tr.trackIntro = to.optString("intro");
                    tr.playCount = to.optInt("plays");
                    tr.duration = to.optInt("duration");
                    tr.coverUrlLarge = al.coverUrlLarge;
                    tr.playUrl = to.optString("url");
                    tr.announcer = announcer(al.announcerId);
                    tracks.add(tr);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ximalaya-catalogue.json", e);
        }
    }

    private Announcer announcer(long id) {
        for (Announcer a : announcers) if (a.announcerId == id) return a;
        return null;
    }

    private static long num(Map<String, String> p, String key, long dflt) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? dflt : Long.parseLong(v);
    }

    /** One page (1-based) of the list; the total page count goes to totalPage[0]. */
    private <T> List<T> page(List<T> all, Map<String, String> p, int[] totalPage) {
        int count = (int) num(p, "count", pageSize);
        int page = (int) num(p, "page", 1);
        totalPage[0] = (all.size() + count - 1) / count;
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static <T> void answer(final IDataCallBack<T> cb, final T value) {
        final boolean ready = INSTANCE.appSecret != null && !INSTANCE.appSecret.isEmpty();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ready) cb.onSuccess(value);
                else cb.onError(-1, "CommonRequest not initialised");
            }
        });
    }

    public static void getGuessLikeAlbum(Map<String, String> p, IDataCallBack<GussLikeAlbumList> cb) {
        GussLikeAlbumList r = new GussLikeAlbumList();
        List<Album> all = INSTANCE.guessLike;
        // The picks are the albums marked guessLike in the data file, taken in file order up to
        // like_count; the SDK instead gets its recommendations from its server.
        r.albumList.addAll(all.subList(0, (int) Math.min(all.size(), num(p, "like_count", all.size()))));
        answer(cb, r);
    }

    public static void getCategories(Map<String, String> p, IDataCallBack<CategoryList> cb) {
        CategoryList r = new CategoryList();
        r.categories.addAll(INSTANCE.categories);
        answer(cb, r);
    }

    public static void getAnnouncerCategoryList(Map<String, String> p, IDataCallBack<AnnouncerCategoryList> cb) {
        AnnouncerCategoryList r = new AnnouncerCategoryList();
        r.list.addAll(INSTANCE.announcerCategories);
        answer(cb, r);
    }

    public static void getAlbumList(Map<String, String> p, IDataCallBack<AlbumList> cb) {
        long category = num(p, "category_id", -1);
        List<Album> all = new ArrayList<>();
        for (Album a : INSTANCE.albums) if (a.categoryId == category) all.add(a);
        AlbumList r = new AlbumList();
        int[] total = new int[1];
        r.albums.addAll(INSTANCE.page(all, p, total));
        r.totalPage = total[0];
        answer(cb, r);
    }

    public static void getAlbumsByAnnouncer(Map<String, String> p, IDataCallBack<AlbumList> cb) {
        long aid = num(p, "aid", -1);
        List<Album> all = new ArrayList<>();
        for (Album a : INSTANCE.albums) if (a.announcerId == aid) all.add(a);
        AlbumList r = new AlbumList();
        int[] total = new int[1];
        r.albums.addAll(INSTANCE.page(all, p, total));
        r.totalPage = total[0];
        answer(cb, r);
    }

    public static void getAnnouncerList(Map<String, String> p, IDataCallBack<AnnouncerList> cb) {
        long vcategory = num(p, "vcategory_id", -1);
        List<Announcer> all = new ArrayList<>();
        for (Announcer a : INSTANCE.announcers) if (a.vcategoryId == vcategory) all.add(a);
        AnnouncerList r = new AnnouncerList();
        int[] total = new int[1];
        r.announcerList.addAll(INSTANCE.page(all, p, total));
        r.totalPage = total[0];
        answer(cb, r);
    }

    public static void getTracks(Map<String, String> p, IDataCallBack<TrackList> cb) {
        long album = num(p, "album_id", -1);
        List<Track> all = new ArrayList<>();
        for (Track t : INSTANCE.tracks) if (t.albumId == album) all.add(t);
        if ("desc".equals(p.get("sort"))) Collections.reverse(all);
        TrackList r = new TrackList();
        int[] total = new int[1];
        r.tracks.addAll(INSTANCE.page(all, p, total));
        r.totalPage = total[0];
        answer(cb, r);
    }
}
