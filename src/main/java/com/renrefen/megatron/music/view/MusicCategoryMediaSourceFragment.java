/*
 * Shows one music category as a child page of the category tab. newInstance stores the category,
 * the channel URL and the autoplay flag in the arguments, and onAttach reads the category back.
 * The source id, page name and source tag are all derived from that category, and each falls back
 * to an empty id or the base class value when the category is missing. With a null category no
 * arguments are set, so the category stays null.
 */
package com.renrefen.megatron.music.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.renrefen.megatron.common.bean.MusicCategory;
import com.renrefen.megatron.main.view.MainActivity;
import com.renrefen.megatron.music.control.MusicControlManager;
import com.renrefen.megatron.music.control.base.MusicMediaControl;
import com.renrefen.megatron.music.presenter.MusicCategoryMediaSourcePresenter;
import com.pelraria.lib.common.utils.EmptyChecks;

@RequiresPresenter(MusicCategoryMediaSourcePresenter.class)
public class MusicCategoryMediaSourceFragment
        extends BaseMediaSourceFragment<MainActivity, MusicCategoryMediaSourcePresenter> {
    /**
     * The key under which newInstance stores the category and readArguments reads it back.
     */
    private static final String categoryTabKey = "KEY_MUSIC_CATEGORY_TAB";

    /** 一级分类 */
    protected MusicCategory category;

    public static MusicCategoryMediaSourceFragment newInstance(MusicCategory category, String oneLevUrl,
                                                               boolean autoPlay) {
        MusicCategoryMediaSourceFragment fragment = new MusicCategoryMediaSourceFragment();
        if (!EmptyChecks.isEmpty(category)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(categoryTabKey, category);
            bundle.putString(KEY_ONE_LEV_URL, oneLevUrl);
            bundle.putBoolean(KEY_AUTO_PLAY, autoPlay);
            fragment.setArguments(bundle);
        }
		return fragment;
    }

    @Override
    @NonNull
    protected String getSourceId() {
        // Returns an empty string when there is no category or id, keeping the @NonNull contract.
        return category != null && category.getId()!= null ? category.getId() : "";
    }

    @Override
    protected MusicMediaControl createController() {
        return MusicControlManager.getMusicController();
    }

    @Override
    protected String getPageName() {
        if (EmptyChecks.isEmpty(category)) {
            return super.getPageName();
        }
        return category.getName();
    }

    /**
     * 按分类名称取来源标记
     * @return tag
     */
    @Override
    public String getSourceTag() {
        if (EmptyChecks.isEmpty(category) || EmptyChecks.isBlank(category.getName())) {
            return super.getSourceTag();
        }
        // The name is upper-cased before matching, which only affects "DJ"; for example, "dj" maps
        // to 20007. Names not listed fall back to the base tag.
        switch (category.getName().toUpperCase()) {
            case "推荐":
                return "20001";
            case "最热":
                return "20002";
            case "最新":
                return "20003";
            case "抖音":
                return "20004";
            case "搞笑":
                return "20005";
            case "怀旧":
                return "20006";
            case "DJ":
                return "20007";
            case "恋爱":
                return "20008";
            case "古风":
                return "20009";
            case "影视":
                return "20010";
            case "欧美":
                return "20011";
                default:
                    return super.getSourceTag();
        }
    }

    /**
     * 读取fragment持有的数据
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (EmptyChecks.isEmpty(arguments)) {
            return;
        }

        // 一级导航数据
        Parcelable parcelable = arguments.getParcelable(categoryTabKey);
        // The instanceof check yields false when the value is missing or of another type, leaving
        // category null.
        if (parcelable instanceof MusicCategory) {
            category = (MusicCategory) parcelable;
        }
    }

    /**
     * 附加到宿主时读取参数中的分类数据。
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read when the fragment attaches, before the later lifecycle callbacks
        // that use category.
        readArguments();
    }
}
