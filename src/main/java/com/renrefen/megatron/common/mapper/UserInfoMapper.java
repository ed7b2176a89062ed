/*
 * Static, stateless conversions applied after an answer arrives: each reads the server bean's data
 * field, walks its entries and copies fields into the app's bean, turning string flags into
 * booleans. List methods always return a new mutable list, never null, so callers can iterate or
 * add without checks; single-value methods return null instead.
 */
package com.renrefen.megatron.common.mapper;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.renrefen.megatron.common.bean.Achievement;
import com.renrefen.megatron.common.bean.HotSearch;
import com.renrefen.megatron.common.bean.MusicCategory;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.common.bean.NotifiBean;
import com.renrefen.megatron.common.bean.StageTask;
import com.renrefen.megatron.common.bean.Task;
import com.renrefen.megatron.common.serverbean.ServerAchievement;
import com.renrefen.megatron.common.serverbean.ServerMusicCategory;
import com.renrefen.megatron.common.serverbean.ServerMusicMediaSource;
import com.renrefen.megatron.common.serverbean.ServerNotifiBean;
import com.renrefen.megatron.common.serverbean.ServerSearchInfo;
import com.renrefen.megatron.common.serverbean.ServerStageTask;
import com.renrefen.megatron.common.serverbean.ServerTask;
import com.renrefen.megatron.common.serverbean.ServerUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server beans into the app's beans. A null bean or one without data gives an empty list
 * (or null for a single value).
 */
public class UserInfoMapper {

    public static ArrayList<Task> toTaskList(ServerTask serverTask) {
        ArrayList<Task> list = new ArrayList<>();
        if (serverTask != null && serverTask.data != null) {
            for (ServerTask item : serverTask.data) {
                // Only status "1" counts as done; any other value, null included, gives false.
                list.add(new Task(item.appMissionId, item.rewardNum, "1".equals(item.status)));
            }
        }
        return list;
    }

    public static Achievement toAchievement(ServerAchievement data) {
        // Unlike the other methods it does not unwrap data: type and type_id are read from the
        // bean passed in.
        return data == null ? null : new Achievement(data.type, data.type_id);
    }

    public static NotifiBean toNotifiBean(ServerNotifiBean serverNotifiBean) {
        // Unwraps data first, so a null bean and a bean without data both give null.
        ServerNotifiBean data = serverNotifiBean == null ? null : serverNotifiBean.data;
        return data == null ? null : new NotifiBean(data.message, data.btn);
    }

    public static ArrayList<StageTask> toStageTasks(ServerStageTask serverStageTask) {
        ArrayList<StageTask> list = new ArrayList<>();
        if (serverStageTask != null && serverStageTask.data != null) {
            for (ServerStageTask item : serverStageTask.data) {
                list.add(new StageTask(item.id, item.childTaskDec));
            }
        }
        return list;
    }

    public static List<HotSearch> toHotSearchList(ServerSearchInfo info) {
        List<HotSearch> list = new ArrayList<>();
        if (info != null && info.data != null) {
            for (ServerSearchInfo item : info.data) {
                list.add(new HotSearch(item.content));
            }
        }
        return list;
    }

    public static ArrayList<MusicCategory> fromCategory(ServerMusicCategory category) {
        ArrayList<MusicCategory> list = new ArrayList<>();
        if (category != null && category.data != null) {
            for (ServerMusicCategory item : category.data) {
                // Each category keeps only id and name.
                list.add(new MusicCategory(item.id, item.name));
            }
        }
        return list;
    }

    /**
     * Every item gets the page's paging info (page number, page size, total, cursor key) and its
     * position in the whole list.
     */
    public static ArrayList<MusicMediaSource> toMediaSourceList(ServerMusicMediaSource source) {
        ArrayList<MusicMediaSource> list = new ArrayList<>();
        ServerMusicMediaSource page = source == null ? null : source.data;
        // A missing page or list gives an empty list, and so does an empty song list; either way
        // no paging info reaches the caller.
        if (page == null || page.list == null) {
            return list;
        }
        for (int i = 0; i < page.list.size(); i++) {
            ServerMusicMediaSource.Item item = page.list.get(i);
            MusicMediaSource media = new MusicMediaSource();
            media.setId(item.id);
            media.setTitle(item.title);
            media.setAudiourl(item.audiourl);
            media.setImgurl(item.imgurl);
            media.setSinger(item.singer);
            media.setListencount(item.listencount);
            media.setAword(item.aword);
            media.setLabel(item.label);
            media.setIcon(item.icon);
            // The islike flag becomes a boolean that is true only for "1"; the count fields are
            // copied as the server's ints.
            media.setLike("1".equals(item.islike));
            media.setZnum(item.znum);
            media.setSetRingCount(item.setRingCount);
            media.setColorRingUrl(item.colorRingUrl);
            media.setPageNum(page.pagenum);
            media.setPageSize(page.pagesize);
            media.setTotalNum(page.totalnum);
            // Every item repeats the page's paging info and cursor key, so a list that holds only
            // items still carries the page it came from.
            media.setKey(page.key);
            // Position counts across the whole list: pagenum 2, pagesize 20 and i = 3 give 2 * 20
            // + 3 = 43, which is an absolute index only when page numbers start at 0.
            media.setPosition(page.pagenum * page.pagesize + i);
            list.add(media);
        }
        return list;
    }

    /**
     * The account of a user-centre login, or null when the server refused it (code not "0") or
     * sent no account with a login token.
     */
    public static AccountInfo toAccountInfo(int userType, ServerUserBean bean) {
        // The code must be exactly "0": a null bean, a null code or any other code all give null,
        // and data is not read.
        ServerUserBean user = bean == null || !"0".equals(bean.code) ? null : bean.data;
        // An answer without a usable login token counts as no login, even when its other fields
        // are filled.
        if (user == null || user.loginToken == null || user.loginToken.isEmpty()) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.setAccId(user.accid);
        info.setLoginToken(user.loginToken);
        info.setMid(user.mid);
        info.setNickname(user.nickname);
        // The server's figureurl becomes the head image URL; userType is not in the answer and
        // comes from the caller.
        info.setHeadUrl(user.figureurl);
        info.setInviteCode(user.inviteCode);
        info.setAccountName(user.accountname);
        info.setUserType(userType);
        return info;
    }
}
