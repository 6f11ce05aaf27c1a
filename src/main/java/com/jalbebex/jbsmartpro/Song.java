/*
 * Holds one local track's path, name, artist, duration in milliseconds, ids and a name initial
 * used by the index sections. Sorting compares the pinyin spellings of names with spaces removed,
 * ignoring case, so Chinese titles sort by their romanized form. equals looks only at musicID.
 * Static helpers build an album-art content URI and format durations.
 */
package com.jalbebex.jbsmartpro;

import android.content.ContentUris;
import android.net.Uri;

public class Song implements Comparable {
	private String filePath;
	private String musicName;
	private String musicArtist;
	private long musicDuration;
	private long musicID;
	/**
	 * One shared static converter is used by every compareTo call.
	 */
	public static com.jalbebex.indexlistview.pinyin.HanziPinyinHelper hanzi2Pinyin = new com.jalbebex.indexlistview.pinyin.HanziPinyinHelper();
	private char nameChar;
	private long albumID;

	public long getAlbumID() {
		return albumID;
	}

	public void setAlbumID(long albumID) {
		this.albumID = albumID;
	}

	public char getNameChar() {
		return nameChar;
	}

	public void setNameChar(char nameChar) {
		this.nameChar = nameChar;
	}

	public Song() {
		super();
	}

	/**
	 * withAppendedId adds the id as the last path segment, so albumId 12 gives ".../albumart/12".
	 */
	public static Uri getAlbumArtUri(long albumId) {
		String ALBUM_ART_URI = "content://media/external/audio/albumart";
		Uri mUri = ContentUris.withAppendedId(Uri.parse(ALBUM_ART_URI), albumId);
		return mUri;
	}

	/**
	 * Milliseconds are truncated to whole seconds. 3725000 becomes 3725 s, which is at least 3600,
	 * so it gives "01:02:05". 185000 becomes 185 s and gives "03:05".
	 */
	public static String showTime(long musicDuration) {
		int musicTime = (int) (musicDuration / 1000);
		if (musicTime >= 3600) {
			int hours = musicTime / 3600;
			int minute = (musicTime % 3600) / 60;
			int seconds = (musicTime % 3600) % 60;
			return String.format("%02d:%02d:%02d", hours, minute, seconds);
		} else {
			int minute = musicTime / 60;
			int seconds = musicTime % 60;
			return String.format("%02d:%02d", minute, seconds);
		}
	}

	public Song(long musicID) {
		this.musicID = musicID;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public long getMusicDuration() {
		return musicDuration;
	}

	public void setMusicDuration(long musicDuration) {
		this.musicDuration = musicDuration;
	}

	public long getMusicID() {
		return musicID;
	}

	public void setMusicID(long musicID) {
		this.musicID = musicID;
	}

	/**
	 * Needs both songs to have non-null names, and the argument must be a Song or the cast throws.
	 */
	@Override
	public int compareTo(Object another) {
		return hanzi2Pinyin
				.getStringPinYin(
						this.getMusicName().replaceAll(" ", ""))
				.compareToIgnoreCase(
						hanzi2Pinyin
								.getStringPinYin(((Song) another)
										.getMusicName().replaceAll(
												" ", "")));
	}

	@Override
	public boolean equals(Object o) {
		// Two songs are equal when their musicID matches, whatever their other fields hold.
		return ((Song) o).musicID == this.musicID;
	}
}
