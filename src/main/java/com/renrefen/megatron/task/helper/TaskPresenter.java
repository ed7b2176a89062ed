/*
 * Fragment base for TaskFragment that fetches notification text from TaskRepository and pushes its
 * message and button label to the view. Request errors are ignored, so the view is left unchanged.
 */
package com.renrefen.megatron.task.helper;

import com.renrefen.megatron.common.bean.NotifiBean;
import com.renrefen.megatron.task.remote.TaskRepository;
import com.renrefen.megatron.task.view.TaskFragment;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.loadhintimpl.view.LoadHintView;

public class TaskPresenter extends BaseLoadHintFragment<TaskFragment> {

    @Override
    public LoadHintView getLoadHintConfig() {
        // Narrows the inherited config to LoadHintView. The cast throws at runtime if the base
        // returns another type.
        return (LoadHintView) super.getLoadHintConfig();
    }

    public void loadNotification() {
        TaskRepository.getInstance().loadNotification(new Callback<NotifiBean>() {
            @Override
            public void onSuccess(NotifiBean notifiBean) {
                TaskPresenter.this.getView().showNotification(notifiBean.getMessage(), notifiBean.getBtn());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
