/*
 * Holds the options of one image search as copied from a builder, exposed both as public fields
 * and through getters. Objects come from the builder's build, which calls the public constructor
 * with a tag; that constructor delegates to the private one, which copies each of the nine builder
 * fields one to one. The two caller constants are not read anywhere in this class.
 */
package com.baidu.searchbox.imagesearch.params;

public class ImageSearchParams {
    public static final String CALLER_SEARCH_BIG_IMAGE = "36";//大图的检索
    public static final String CALLER_CLK_SEARCH_BIG_IMAGE = "37"; //大图点击检索
    public String mImgUrl;
    public String mPageUrl;
    public ImageSearchParams$IntentCategory mIntentCategory;
    public ImageSearchParams$SceneCategory mSceneCategory;
    public ImageSearchCallback mCallback;
    public ImageSearchParams$ImageSearchSource mSource;
    public String mResultUrl;
    public String mFrom;

    public boolean isSmartScene;

    /**
     * The tag is ignored; its type exists only so this signature differs from the private
     * builder-only constructor.
     */
    public ImageSearchParams(ImageSearchParams$Builder builder, ConstructorTag tag) {
        this(builder);
    }

    public String getFrom() {
        return mFrom;
    }

    public ImageSearchCallback getImageSearchCallback() {
        return mCallback;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public ImageSearchParams$IntentCategory getIntentCategory() {
        return mIntentCategory;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getResultUrl() {
        return mResultUrl;
    }

    public ImageSearchParams$SceneCategory getSceneCategory() {
        return mSceneCategory;
    }

    public ImageSearchParams$ImageSearchSource getSource() {
        return mSource;
    }

    public boolean isSmartScene() {
        return isSmartScene;
    }

    /**
     * Copies references, so callback, category and source objects stay shared with the builder
     * rather than being duplicated.
     */
    private ImageSearchParams(ImageSearchParams$Builder builder) {
        this.mImgUrl = builder.mImgUrl;
        this.mPageUrl = builder.mPageUrl;
        this.mIntentCategory = builder.mIntentCategory;
        this.mSceneCategory = builder.mSceneCategory;
        this.mCallback = builder.mCallback;
        this.mSource = builder.mSource;
        this.mResultUrl = builder.mResultUrl;
        this.mFrom = builder.mFrom;
        this.isSmartScene = builder.isSmartScene;
    }


}
