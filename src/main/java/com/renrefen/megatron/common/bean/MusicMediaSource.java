/*
 * A mutable song record filled through setters, carried between components as a Parcelable, with
 * equals and hashCode both keyed on id alone. Besides song data it holds playback state, a
 * play-time log and paging fields (page number, size, total, position). Parceling writes every
 * field in one fixed sequence that the Parcel constructor reads back in that same sequence, so the
 * two lists must change together.
 */
package com.renrefen.megatron.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of a music list or a search result. Two items are the same source when their ids
 * match, whatever their play state.
 */
public class MusicMediaSource implements Parcelable {
    private String id;
    private String title;
    private String audiourl;
    private String imgurl;
    private String singer;
    private int listencount;
    private String aword;
    private String label;
    private String icon;
    private boolean playing;
    private boolean like;
    private int znum;
    private boolean setRing;
    private int setRingCount;
    private String setRingStatus;
    private String colorRingUrl;
    private int maxDuration;
    private int currentDuration;
    /**
     * Starts as a fresh GameLog for instances from the no-arg constructor, and the Parcel
     * constructor replaces it with the one read back; with no setter, callers change it only
     * through its own setters.
     */
    private GameLog gameLog = new GameLog();
    private int pageNum;
    private int pageSize;
    private int totalNum;
    private int position;
    private String key;

    public MusicMediaSource() {
    }

    /**
     * The order here must match writeToParcel exactly: a Parcel stores no field names, so one
     * missed or extra read shifts every field after it.
     */
    protected MusicMediaSource(Parcel in) {
        id = in.readString();
        title = in.readString();
        audiourl = in.readString();
        imgurl = in.readString();
        singer = in.readString();
        listencount = in.readInt();
        aword = in.readString();
        label = in.readString();
        icon = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        playing = in.readByte() != 0;
        like = in.readByte() != 0;
        znum = in.readInt();
        setRing = in.readByte() != 0;
        setRingCount = in.readInt();
        setRingStatus = in.readString();
        colorRingUrl = in.readString();
        maxDuration = in.readInt();
        currentDuration = in.readInt();
        // The cast holds because writeToParcel always writes a GameLog at this position.
        gameLog = (GameLog) in.readSerializable();
        pageNum = in.readInt();
        pageSize = in.readInt();
        totalNum = in.readInt();
        position = in.readInt();
        key = in.readString();
    }

    /**
     * Writes in the order the Parcel constructor reads; a new field must be added to both at the
     * same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(audiourl);
        dest.writeString(imgurl);
        dest.writeString(singer);
        dest.writeInt(listencount);
        dest.writeString(aword);
        dest.writeString(label);
        dest.writeString(icon);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeInt(znum);
        dest.writeByte((byte) (setRing ? 1 : 0));
        dest.writeInt(setRingCount);
        dest.writeString(setRingStatus);
        dest.writeString(colorRingUrl);
        dest.writeInt(maxDuration);
        dest.writeInt(currentDuration);
        // Goes through Java serialization, so any field GameLog gains must itself be Serializable.
        dest.writeSerializable(gameLog);
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        dest.writeInt(totalNum);
        dest.writeInt(position);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<MusicMediaSource> CREATOR = new Creator<MusicMediaSource>() {
        @Override
        public MusicMediaSource createFromParcel(Parcel in) {
            return new MusicMediaSource(in);
        }

        @Override
        public MusicMediaSource[] newArray(int size) {
            return new MusicMediaSource[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The identity check lets a source with a null id still equal itself.
        if (this == o) return true;
        if (!(o instanceof MusicMediaSource)) return false;
        // Two different sources with null ids are never equal; instanceof also lets a subclass
        // instance match by id.
        return id != null && id.equals(((MusicMediaSource) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals: equal ids give equal hashes and a null id hashes to
        // 0, so a HashSet keeps one entry for two sources with id "7" even when only one is
        // playing.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() { return id; }
    /**
     * The id drives equals and hashCode, so changing it while the source sits in a hash-based set
     * or map leaves it unreachable there.
     */
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAudiourl() { return audiourl; }
    public void setAudiourl(String audiourl) { this.audiourl = audiourl; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String getSinger() { return singer; }
    public void setSinger(String singer) { this.singer = singer; }
    public int getListencount() { return listencount; }
    public void setListencount(int listencount) { this.listencount = listencount; }
    public String getAword() { return aword; }
    public void setAword(String aword) { this.aword = aword; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public boolean isLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public int getZnum() { return znum; }
    public void setZnum(int znum) { this.znum = znum; }
    public boolean isSetRing() { return setRing; }
    public void setSetRing(boolean setRing) { this.setRing = setRing; }
    public int getSetRingCount() { return setRingCount; }
    public void setSetRingCount(int setRingCount) { this.setRingCount = setRingCount; }
    public String getSetRingStatus() { return setRingStatus; }
    public void setSetRingStatus(String setRingStatus) { this.setRingStatus = setRingStatus; }
    public String getColorRingUrl() { return colorRingUrl; }
    public void setColorRingUrl(String colorRingUrl) { this.colorRingUrl = colorRingUrl; }
    public int getMaxDuration() { return maxDuration; }
    public void setMaxDuration(int maxDuration) { this.maxDuration = maxDuration; }
    public int getCurrentDuration() { return currentDuration; }
    public void setCurrentDuration(int currentDuration) { this.currentDuration = currentDuration; }
    /**
     * Returns the live object, not a copy, so changes made through it show in this source and in
     * its next parcel.
     */
    public GameLog getGameLog() { return gameLog; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
