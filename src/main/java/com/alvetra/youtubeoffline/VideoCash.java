/*
 * Serializable record for one cached video, holding its name, file path, URL, video id, state,
 * thumbnail, extra text, data, record id and list position. ServiceCatch reads it from intent
 * extras as a serialized value. The accessors store and return values without checks.
 */
package com.alvetra.youtubeoffline;

import java.io.Serializable;

public class VideoCash implements Serializable {
	private String Name;
	private String Path;
	private String Url;
	private String VideoId;
	private String State;
	/**
	 * The thumbnail is held as a String rather than an image object, which keeps every field
	 * serializable.
	 */
	private String bitmap;
	private String Extra;
	private String data;
	private long id;
	private int pos;

	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
	}

	public String getExtra() {
		return Extra;
	}

	public void setExtra(String Extra) {
		this.Extra = Extra;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getpos() {
		return pos;
	}

	public void setpos(int pos) {
		this.pos = pos;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String Path) {
		this.Path = Path;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	public String getVideoId() {
		return VideoId;
	}

	public void setVideoId(String VideoId) {
		this.VideoId = VideoId;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}
	
}
