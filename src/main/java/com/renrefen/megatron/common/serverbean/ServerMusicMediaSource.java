/*
 * Three levels share two classes: the outer answer's data is another instance, whose list holds
 * Item songs and whose paging fields describe that page.
 */
package com.renrefen.megatron.common.serverbean;

import java.util.List;

/**
 * One page of songs: data carries list and the paging info (totalnum, pagenum, pagesize, key).
 */
public class ServerMusicMediaSource {
    public String code;
    public String msg;
    public ServerMusicMediaSource data;
    public List<Item> list;
    public int totalnum;
    public int pagenum;
    public int pagesize;
    public String key;

    public static class Item {
        public String id;
        public String title;
        public String audiourl;
        public String imgurl;
        public String singer;
        public int listencount;
        public String aword;
        public String label;
        public String icon;
        /**
         * Stays a string; UserInfoMapper treats only "1" as liked.
         */
        public String islike;
        public int znum;
        public int setRingCount;
        public String colorRingUrl;
    }
}
