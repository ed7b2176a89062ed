/*
 * Downloads one ring video into app storage. A missing context, url or id fails before anything
 * starts, with the same toast used for a storage error or a failed download. The caller gets no
 * result back; each attempt ends in exactly one toast.
 */
package com.renrefen.megatron.ring.presenter

import android.content.Context
import com.renrefen.megatron.common.bean.RingVideoEntity
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.lib.common.download.DownloadListener
import com.pelraria.lib.common.download.FileDownloader
import com.pelraria.lib.common.log.LogUtils
import com.pelraria.lib.common.utils.StorageUtils
import java.io.File

/**
 * The row action of the video-ring lists: keeps the ring video in the app's "Megatron/video"
 * folder as id.mp4, and says in a toast whether it was saved.
 */
internal object VideoRingSaver {

    fun save(context: Context?, entity: RingVideoEntity) {
        val url = entity.videourl
        if (context == null || url.isNullOrEmpty() || entity.id.isNullOrEmpty()) {
            ToastUtil.show("视频铃声保存失败")
            return
        }
        val dir = try {
            // A storage lookup that throws is logged and shown as the failure toast instead of
            // reaching the caller.
            StorageUtils.getStorageDir(context, "Megatron" + File.separator + "video")
        } catch (e: Exception) {
            LogUtils.logException(e)
            ToastUtil.show("视频铃声保存失败")
            return
        }
        // The server id names the file, so nothing in a title can lead it out of the folder.
        FileDownloader.download(url, File(dir, File(entity.id).name + ".mp4"), 2, object : DownloadListener() {
            override fun onFailure() {
                // The download reports only through these two toasts.
                ToastUtil.show("视频铃声保存失败")
            }

            override fun onComplete() {
                ToastUtil.show("视频铃声已保存")
            }
        })
    }
}
