/*
 * Requests draw video ads and splices them into the video list as extra entities. loadAd marks the
 * key in requestedIdx and asks MediationManager for material; when material arrives, insertAd puts
 * a new ad entity beside the anchor video and notifies the adapter. videoList must be the list the
 * adapter shows, because insertAd changes it in place.
 */
package com.renrefen.megatron.video.ad;

import com.fenvenex.shadow.branch.AdSlotIds;
import com.fenvenex.shadow.mediation.api.MaterialLoadListener;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.MaterialRequest;
import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.view.adapter.VideoPageAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 抖音视频列表的广告：每个位置请求一次 draw 视频广告，拿到素材后插在当前视频的滑动方向一侧
 */
public class VideoAdManager {

    private final VideoPageAdapter adapter;
    private final List<DouYinVideoEntity> videoList;
    /**
     * Sent as the material count of every request.
     */
    private final int adCount;
    /**
     * 已请求过（或已插入）广告的位置
     */
    private final Set<Integer> requestedIdx = new HashSet<>();

    public VideoAdManager(VideoPageAdapter adapter, List<DouYinVideoEntity> videoList, int adCount) {
        this.adapter = adapter;
        this.videoList = videoList;
        this.adCount = adCount;
    }

    /**
     * @param preIdx    广告位置的键：当前视频的 idx 减一
     * @param position  当前视频在列表中的位置
     * @param direction "up" 插在其后，"down" 插在其前
     */
    public void loadAd(final int preIdx, int position, final String direction) {
        // Set.add returns false for a key already present, so each preIdx is requested at most
        // once until onError frees it; a position outside the list is ignored.
        if (position < 0 || position >= videoList.size() || !requestedIdx.add(preIdx)) {
            return;
        }
        // Captured by reference because the list may shift before the ad arrives; insertAd finds
        // it again by identity.
        final DouYinVideoEntity anchor = videoList.get(position);
        MaterialRequest request = new MaterialRequest();
        request.setSlotType(AdSlotIds.drawVideoPlaySlot);
        request.setCount(adCount);
        MediationManager.getInstance().loadMaterial(AdSlotIds.drawVideoPlaySlot, false, request,
                new MaterialLoadListener<Material>() {
                    @Override
                    public boolean onLoaded(Material material) {
                        // True only when the ad was inserted; a refused insert leaves preIdx
                        // marked, so that key is not requested again.
                        return insertAd(anchor, material, direction);
                    }

                    @Override
                    public void onError(LoadMaterialError error) {
                        // 没拿到广告，下次选中时再试
                        requestedIdx.remove(preIdx);
                    }
                });
    }

    private boolean insertAd(DouYinVideoEntity anchor, Material material, String direction) {
        int anchorIndex = indexOf(anchor);
        // 列表已刷新，当前视频不在了
        if (anchorIndex < 0) {
            return false;
        }
        // Any direction other than "down" inserts after the anchor. Example: anchor at 3, "up"
        // gives index 4 and checks the item now at 4, while "down" gives index 3 and checks the
        // item at 2, so the check always looks beyond the new ad and keeps two ads from meeting
        // there.
        int index = "down".equals(direction) ? anchorIndex : anchorIndex + 1;
        int neighbor = "down".equals(direction) ? index - 1 : index;
        if (neighbor >= 0 && neighbor < videoList.size() && videoList.get(neighbor).getAdMaterial() != null) {
            return false;
        }
        DouYinVideoEntity adEntity = new DouYinVideoEntity();
        adEntity.setAdMaterial(material);
        videoList.add(index, adEntity);
        adapter.notifyItemInserted(index);
        return true;
    }

    private int indexOf(DouYinVideoEntity entity) {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i) == entity) {
                return i;
            }
        }
        return -1;
    }
}
