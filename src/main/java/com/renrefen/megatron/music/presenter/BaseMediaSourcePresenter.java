/*
 * Base class for fragments that list music sources and let users like them, open a color-ring
 * page, or download a track and set it as the ringtone. downloadAndSetRing checks runtime and
 * ring-setting permissions and, if any is missing, shows a permission dialog and keeps the source
 * and position. Otherwise it builds a target file confined to the app storage directory and
 * downloads it under a progress dialog. The view's onRingDownloaded receives the file, and
 * setRingFromFile hands it to RingSetExecutor. onResume retries a kept request once permission is
 * granted, and startSetRingWithAd puts an ad dialog before the download.
 */
package com.renrefen.megatron.music.presenter;

import android.Manifest;
import android.content.Context;
import android.media.RingtoneManager;
import android.view.View;

import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.common.bean.StageTask;
import com.renrefen.megatron.common.dialog.RingAdDialog;
import com.renrefen.megatron.common.dialog.RingPermissionDialog;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.common.serverbean.ServerCommonResult;
import com.renrefen.megatron.music.adapter.MusicMediaSourceAdapter;
import com.renrefen.megatron.music.api.MusicMediaSourceApi;
import com.renrefen.megatron.music.dialog.SetRingProgressDialog;
import com.renrefen.megatron.music.view.BaseMediaSourceFragment;
import com.renrefen.megatron.report.ReportHelper;
import com.renrefen.megatron.report.SourceReporter;
import com.renrefen.megatron.report.pio.ActiveEvent;
import com.renrefen.megatron.report.pio.ActiveEventReporter;
import com.renrefen.megatron.ringset.ringtone.RingSetCallback;
import com.renrefen.megatron.ringset.ringtone.RingSetExecutor;
import com.renrefen.megatron.ringset.ringtone.RingSetPermissionChecker;
import com.renrefen.megatron.ringset.ringtone.RingSetTask;
import com.renrefen.megatron.task.TaskManager;
import com.renrefen.megatron.utils.UnlockRecordStore;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.base.callback.HttpCallback;
import com.pelraria.business.common.storage.preference.PreferenceHelper;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.download.DownloadListener;
import com.pelraria.lib.common.download.FileDownloader;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.MainThreadUtils;
import com.pelraria.lib.common.utils.StorageUtils;
import com.pelraria.lib.common.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基资源类型铃声及彩铃切换操作Presenter基类
 *
 */
public abstract class BaseMediaSourcePresenter<T extends BaseMediaSourceFragment> extends BaseLoadHintFragment<T> {

    /**
     * Marker for the dot type string passed to reportAchievement; it has no members and restricts
     * nothing.
     */
    public @interface AchievementDotType {

    }

    /**
     * Stays open from download start through the ring-set result; dismissRingProgress nulls it so
     * later null checks skip it.
     */
    private SetRingProgressDialog ringProgressDialog;
    private RingAdDialog ringAdDialog;
    /**
     * 铃声权限弹窗
     *
     */
    private RingPermissionDialog ringPermissionDialog;
    /**
     * Request kept by downloadAndSetRing for resumePendingRingSet to retry after permission is
     * granted; a pendingPosition of -1 means nothing to retry.
     */
    private MusicMediaSource pendingSource;
    private int pendingPosition;

    /**
     * Reuses an existing dialog after resetting its progress to zero, or creates one; nothing is
     * shown once the host is gone.
     */
    private void showRingProgress() {
        if (isHostGone()) return;
        if (EmptyChecks.isEmpty(ringProgressDialog)) {
            ringProgressDialog = new SetRingProgressDialog(getActivity());
        } else {
            ringProgressDialog.setProgress(0, 0);
        }
        ringProgressDialog.show();
        ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_RING_DOWNLOADING, null);
    }

    /**
     * Canonical paths resolve ".." and links, so a title like "../x" lands outside dir and is
     * rejected. Appending the separator stops dir "/s/Megatron" from accepting
     * "/s/MegatronX/a.mp3". An IOException counts as outside.
     */
    private static boolean isWithinDir(String dir, File target) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * Clearing the field makes the next showRingProgress create a fresh dialog and makes the
     * progress callbacks skip updates.
     */
    private void dismissRingProgress() {
        if (EmptyChecks.isEmpty(ringProgressDialog)) return;
        if (ringProgressDialog.isShowing()) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = null;
    }

    /**
     * Returns the state before any request, so a grant given through requestPermission shows up
     * only at a later check such as resumePendingRingSet.
     */
    private boolean ensureRingSetPermission(boolean requestIfAbsent) {
        final boolean hasPermission = RingSetPermissionChecker.hasPermission(AppContext.getContext());
        if (!hasPermission && requestIfAbsent) {
            RingSetPermissionChecker.requestPermission(AppContext.getContext());
        }
        return hasPermission;
    }

    /**
     * Retries only while the permission dialog is still showing, ring-setting permission is now
     * granted and a request is kept. downloadAndSetRing refills the pending fields, and they are
     * cleared right after, so a later resume does not download twice.
     */
    private void resumePendingRingSet() {
        if (EmptyChecks.isEmpty(ringPermissionDialog)) return;
        if (!ringPermissionDialog.isShowing()) return;
        if (RingSetPermissionChecker.hasPermission(AppContext.getContext())
                && !EmptyChecks.isEmpty(pendingSource) && -1 != pendingPosition) {
            ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_MODIFY_SETTING_CONFIG_SUCCESS, null);
            downloadAndSetRing(pendingSource, pendingPosition);
            dismissDialog(ringPermissionDialog);
            pendingPosition = -1;
            pendingSource = null;
        }
    }

    /**
     * Returns true only when the listed runtime permissions and ring-setting permission are all
     * held. Otherwise it shows the dialog and returns false, so the caller stops and waits for
     * resumePendingRingSet.
     */
    private boolean hasPermissionsOrShowDialog() {
        boolean hasRuntimePermissions = EmptyChecks.hasPermissions(AppContext.getContext(),
                RingPermissionDialog.getRequiredPermissions());
        if (hasRuntimePermissions) {
            final boolean hasPermission = ensureRingSetPermission(false);
            if (hasPermission) {
                return true;
            }
        }
        // Without an Activity no dialog can be shown, so the request just stops.
        if (EmptyChecks.isEmpty(getActivity())) return false;
        ringPermissionDialog = new RingPermissionDialog(getActivity(), 100L).setCallback(new RingPermissionDialog.RingPermissionCallback() {
            @Override
            public boolean onConfirm(@NotNull RingPermissionDialog dialog, long delayInSeconds) {
                // The dialog is closed here only if permission is already granted; otherwise it
                // stays open while the request runs, which is what lets resumePendingRingSet retry
                // on return.
                if (RingSetPermissionChecker.hasPermission(AppContext.getContext())
                        && !EmptyChecks.isEmpty(dialog) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ensureRingSetPermission(true);
                return true;
            }

            @Override
            public boolean onCancel(@NotNull RingPermissionDialog dialog, long delayInSeconds) {
                // Closing the dialog on cancel means resumePendingRingSet's isShowing check fails,
                // so the kept request is not retried.
                if (!EmptyChecks.isEmpty(dialog) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        ringPermissionDialog.show();
        ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_SET_RING_OPEN_PERMISSION_DIALOG_SHOW, null);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePendingRingSet();
    }

    /**
     * 喜欢按钮点击处理
     *
     * @param view     当前View
     * @param adapter  资源适配器
     * @param position 当前点击位置
     */
    public void onLikeClick(View view, MusicMediaSourceAdapter adapter, int position) {
        // Out-of-range positions and an empty adapter are ignored, so getItem is never called with
        // a bad index.
        if (EmptyChecks.isEmpty(adapter) || position < 0 || position >= adapter.getItemCount()) return;
        final MusicMediaSource source = adapter.getItem(position);
        if (EmptyChecks.isEmpty(source)) return;
        // The count changes before the server call; a liked item with znum 10 drops to 9, an
        // unliked one rises to 11. The branch below reads isLike after toggleLike has run.
        source.setZnum(source.isLike() ? source.getZnum() - 1 : source.getZnum() + 1);
        getView().toggleLike(source, position);
        if (source.isLike()) {
            MusicMediaSourceApi.cancelLike(source.getId(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    if (isHostGone()) {
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else {
            MusicMediaSourceApi.addLike(source.getId(), new HttpCallback<ServerCommonResult>() {
                @Override
                public void onSuccess(ServerCommonResult result) {
                    if (isHostGone()) {
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * 上报资源点击
     *
     */
    public void reportSourceClick(MusicMediaSource source) {
        if (EmptyChecks.isEmpty(source)) return;
        // Page number and position are turned into strings by concatenation, so page 2 is sent as
        // "2".
        ReportHelper.reportClick(source.getId(), source.getTitle(), source.getAudiourl(), "" + source.getPageNum(),
                "" + source.getPosition(), getView().getCategoryId(), getView().getSourceTag(), "", "",
                source.getIcon());
    }

    /**
     * 观看广告后设置铃声
     *
     */
    public void startSetRingWithAd(final MusicMediaSource source, final int position) {
        // Status "1" is set before the ad outcome and stays if the ad fails. Any earlier ad dialog
        // is dismissed so one callback is active; success stores an unlock record and enters the
        // download.
        if (EmptyChecks.isEmpty(source)) return;
        source.setSetRingStatus("1");
        dismissDialog(ringAdDialog);
        ringAdDialog = new RingAdDialog(getActivity(), 100L);
        ringAdDialog.attachPresenter(this);
        ringAdDialog.setCallback(new RingAdDialog.RingAdCallback() {
            @Override
            public void onResult(boolean success, @Nullable String hint) {
                if (!success) {
                    if (!EmptyChecks.isEmpty(hint)) {
                        ToastUtil.show(hint);
                    }
                    return;
                }
                UnlockRecordStore.putRecord(source.getId(), false);
                ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_LOOK_SET_RING_AD_SUCCESS, null);
                downloadAndSetRing(source, position);
            }
        }).show();
    }

    /**
     * 设置铃声
     *
     */
    public void setRingFromFile(final MusicMediaSource source, final int position, final File target) {
        // Does nothing if the host is gone, the file is missing or not a regular file, or the
        // source has no title.
        if (isHostGone()) return;
        if (EmptyChecks.isEmpty(target) || !target.exists() || !target.isFile()
                || EmptyChecks.isEmpty(source) || EmptyChecks.isEmpty(source.getTitle())) {
            return;
        }
        final String path = target.getAbsolutePath();
        LogUtils.log("set ring: title = " + source.getTitle() + ", file = " + path);
        RingSetExecutor.getInstance().execute(new RingSetTask(RingtoneManager.TYPE_RINGTONE,
                getActivity(), path, source.getTitle(), false, new RingSetCallback() {
            @Override
            public void onFailure(int type, String file, String event) {
                // Both failure paths close the progress dialog that downloadAndSetRing opened,
                // since download completion leaves it showing.
                dismissRingProgress();
                ToastUtil.show("铃声设置失败");
            }

            @Override
            public void onPermissionDenied(int type, String file, String event) {
                dismissRingProgress();
                ToastUtil.show("未授权设置铃声权限");
            }

            @Override
            public void onSuccess(int type, String file, String event) {
                // Event and preference are recorded even when the host is gone; only the source
                // updates and UI callback are skipped then.
                ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_SET_RING_SUCCESS, null);
                PreferenceHelper.put("has_set_new_ring", true);
                if (null != ringProgressDialog && ringProgressDialog.isShowing()) {
                    ringProgressDialog.setProgress(100, 100);
                    dismissRingProgress();
                }
                if (isHostGone()) return;
                source.setSetRing(true);
                source.setSetRingCount(source.getSetRingCount() + 1);
                // Status "3" marks a ring set here, while startSetRingWithAd sets "1";
                // reportSourceAction sends whichever is current.
                source.setSetRingStatus("3");
                // 修改UI需要回调到主线程
                MainThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onRingSetSuccess(source, position);
                    }
                });
                // Reports achievement dot "3" for this source; reportAchievement skips it if the
                // source has no id or the view has no context.
                reportAchievement("3", source);
            }
        }));
    }

    /**
     * 上报资源相关操作
     *
     */
    public void reportSourceAction(final MusicMediaSource source, String action, final SourceReporter.ReportCallback callback) {
        if (EmptyChecks.isEmpty(source)) return;
        SourceReporter.report(source.getId(), source.getTitle(), source.getAudiourl(), 0,
                source.isLike(), source.getMaxDuration(), source.getGameLog(),
                action, source.getSetRingStatus(), "",
                getView().getCategoryId(), getView().getSourceTag(), "",
                "", source.getIcon(), callback);
    }

    /**
     * 请求一页资源
     *
     * @param sourceId 分类Id
     * @param pageNum  页码
     * @param pageSize 每页条数
     * @param lastKey  列表最后一条资源的key
     */
    public void requestSources(String sourceId, int pageNum, int pageSize,
                               String lastKey) {
        // Passes refresh false; refreshSources passes page 0 and refresh
        // true.
        doRequestSources(sourceId, pageNum, pageSize, lastKey, false);
    }

    /**
     * Subclasses load a page; refresh is true only when called through refreshSources, with page
     * 0.
     */
    protected abstract void doRequestSources(String sourceId, int pageNum, int pageSize,
                                             String lastKey, boolean refresh);

    /**
     * 刷新资源，请求第0页
     *
     * @param sourceId 分类Id
     * @param pageSize 每页条数
     * @param lastKey  列表最后一条资源的key
     */
    public void refreshSources(String sourceId, int pageSize,
                               String lastKey) {
        doRequestSources(sourceId, 0, pageSize, lastKey, true);
    }

    /**
     * 上报任务完成点
     *
     * @param dotType   点类型
     * @param source    当前点击资源
     */
    public void reportAchievement(@AchievementDotType final String dotType,
                                  final MusicMediaSource source) {
        // Needs a dot type, a source and a non-empty source id; the view's context must also be
        // present.
        if (EmptyChecks.isEmpty(dotType, source) || EmptyChecks.isEmpty(source.getId())) {
            return;
        }
        Context context = getView().getContext();
        if (EmptyChecks.isEmpty(context)) return;

        TaskManager.Companion.reportAchievement(context, dotType, source.getId(), source.getTitle());
    }

    /**
     * 查询任务
     *
     */
    public void queryStageTasks(boolean reward) {
        TaskManager.Companion.queryStageTasks(reward, new TaskManager.TaskQueryCallback() {
            @Override
            public void onSuccess(@NotNull List<StageTask> tasks) {
                // Results are dropped when the host is gone or the list is empty, so
                // handleStageTasks never receives an empty list.
                if (isHostGone() || EmptyChecks.isEmpty(tasks)) return;
                getView().handleStageTasks(tasks);
            }

            @Override
            public void onFailure(@Nullable String taskId, @Nullable String taskTitle) {
                if (isHostGone()) return;
                LogUtils.log("state task query failed! " + taskId + ", " + taskTitle);
            }
        }, true);
    }

    /**
     * 处理彩铃设置逻辑
     *
     */
    public boolean setColorRing(View view, MusicMediaSource source) {
        // Returns false for no source, no color-ring url, or a tap ClickUtils refuses as too fast;
        // true once the url has been opened.
        if (EmptyChecks.isEmpty(source)) return false;
        final String url = source.getColorRingUrl();
        if (EmptyChecks.isEmpty(url)) {
            return false;
        }
        if (!ClickUtils.canClick()) {
            LogUtils.log("设置彩铃： 点击过快");
            return false;
        }
        ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_SET_COLOR_RING_CLICK, view);
        AuthSessionHelper.openUrl(getActivity(), url);
        return true;
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before the parent teardown runs.
        dismissRingProgress();
        super.onDestroy();
    }

    /**
     * 下载铃声并设置
     *
     */
    public void downloadAndSetRing(final MusicMediaSource source, final int position) {
        // The request is kept before any check, so a permission dialog shown below can be resumed
        // with this source and position.
        pendingSource = source;
        pendingPosition = position;
        if (EmptyChecks.isEmpty(source)) return;
        if (!hasPermissionsOrShowDialog()) {
            return;
        }
        final String title = source.getTitle();
        final String url = source.getAudiourl();
        if (EmptyChecks.isEmpty(title, url)) {
            if (!isHostGone()) {
                getView().showMessage("下载失败");
            }
            return;
        }
        // Stops only when both read and write storage permissions are missing; either one alone
        // lets the download go on.
        boolean hasReadPermission = EmptyChecks.hasPermission(AppContext.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasWritePermission = EmptyChecks.hasPermission(AppContext.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasReadPermission && !hasWritePermission) {
            if (!isHostGone()) {
                getView().showMessage("无存储权限");
            }
            return;
        }
        String dir = null;
        try {
            // A failing storage lookup is logged and then handled like an empty directory.
            dir = StorageUtils.getStorageDir(AppContext.getContext(), "Megatron");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (EmptyChecks.isEmpty(dir)) {
            if (!isHostGone()) {
                getView().showMessage("下载失败");
            }
            return;
        }
        // The extension keeps the dot: ".../song.mp3" gives ".mp3", and the file is saved as
        // dir/title.mp3. A last path segment without a dot gives no extension.
        String extension = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.substring(url.lastIndexOf(".")) : "";
        // The title becomes the file name, and isWithinDir rejects titles that would put the file
        // outside dir.
        final File target = new File(dir + File.separator + title + extension);
        if (!isWithinDir(dir, target)) {
            if (!isHostGone()) {
                getView().showMessage("下载失败");
            }
            return;
        }
        showRingProgress();
        FileDownloader.download(url, target, 2, new DownloadListener() {
            @Override
            public void onStart() {
                super.onStart();
                if (isHostGone()) return;
                getView().onStartDownload();
            }

            @Override
            public void onProgress(int progress, long downloadedBytes) {
                super.onProgress(progress, downloadedBytes);
                if (isHostGone()) return;
                if (null != ringProgressDialog && ringProgressDialog.isShowing()) {
                    // Capped at 99, so 100 appears only when setRingFromFile's success sets it; a
                    // finished download at 100 shows 99.
                    ringProgressDialog.setProgress(100, Math.min(99, progress));
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (isHostGone()) return;
                getView().showMessage("下载失败");
                dismissRingProgress();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (isHostGone()) return;
                // The progress dialog stays open here; setRingFromFile's result or onDestroy
                // closes it.
                getView().onRingDownloaded(source, position, target);
            }
        });
    }
}
