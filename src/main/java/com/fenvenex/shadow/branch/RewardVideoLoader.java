/*
 * Loads one rewarded video through the mediation manager and shows it on the given activity, with
 * a modal loading dialog up during the load. Two static fields gate requests for every caller: a
 * loading flag, and the time the previous load ended. Both callbacks dismiss the dialog, clear the
 * flag and record the time, whether the load succeeded or failed. A new request is accepted only
 * after the last outcome has arrived and two seconds have passed since then.
 */
package com.fenvenex.shadow.branch;

import android.app.Activity;

import com.renrefen.megatron.common.dialog.ShadeDialog;
import com.pelraria.business.app.util.CheckBranchChannel;
import com.pelraria.business.common.toast.ToastUtil;
import com.fenvenex.shadow.mediation.Mediation;
import com.fenvenex.shadow.mediation.api.MaterialLoadListener;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.AdLoadParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励视频加载：正在加载或距上次结束不足 2 秒时忽略请求
 */
public class RewardVideoLoader {
    /**
     * Set just before the request is sent and cleared in onLoaded and onError; while it is true,
     * every new call returns at once.
     */
    private static AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Milliseconds at which the last load finished; it starts at 0, so on a normal clock the first
     * call passes the two-second check.
     */
    private static long lastLoadTime;

    /**
     * @param activity           activity实例，用于dialog
     * @param slotId             广告位id
     * @param listener           激励监听回调
     */
    public static void loadRewardVideo(final Activity activity, String slotId, final RewardVideoListener listener) {
        // Example: if the last load finished at 10000 and a call arrives at 11500, the gap is
        // 1500, which is under 2000, so the call is dropped with no dialog and no listener
        // callback; Math.abs also treats a clock moved back by less than two seconds as inside the
        // window.
        if (loading.get()
            || Math.abs(System.currentTimeMillis() - lastLoadTime) < 2000) {
            return;
        }

        final ShadeDialog dialog = new ShadeDialog(activity, "正在加载视频...");
        dialog.show();

        loading.set(true);
        AdLoadParams adParams = new AdLoadParams();
        adParams.setAdType(2);
        adParams.setSlotId(slotId);
        // 是否为vivo类型渠道
        adParams.putExtra("vivostyle", CheckBranchChannel.INSTANCE.isVivoChannel() ? "1" : "0");
        Mediation.getManager().loadRewardVideo(slotId, false, adParams, new MaterialLoadListener<RewardVideoMaterial>() {
            @Override
            public boolean onLoaded(RewardVideoMaterial rewardVideo) {
                dialog.dismiss();
                loading.set(false);
                lastLoadTime = System.currentTimeMillis();
                // The video is shown only while the activity is alive; otherwise false is returned
                // and the listener hears nothing.
                if (ActivityUtil.isAlive(activity)) {
                    rewardVideo.show(activity, listener);
                    return true;
                }
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {
                dialog.dismiss();
                loading.set(false);
                lastLoadTime = System.currentTimeMillis();
                ToastUtil.show("视频加载失败，请稍后再试");
                if (listener != null) {
                    // The upstream message is wrapped in a RewardVideoError with the fixed code
                    // -1, so callers always see that code whatever the original error was.
                    listener.onError(new RewardVideoError(-1, error.getMessage()));
                }
            }
        });

    }

}
