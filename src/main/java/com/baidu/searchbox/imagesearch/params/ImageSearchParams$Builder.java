/*
 * Collects image search options through chained setters, each storing one value and returning this
 * same builder, then build copies them into an ImageSearchParams. Fields never set stay null, or
 * false for the smart-scene flag, and since every field is public, callers may also write them
 * directly without the setters.
 */
package com.baidu.searchbox.imagesearch.params;

public class ImageSearchParams$Builder
{
    public ImageSearchCallback mCallback;
    public String mFrom;
    public String mImgUrl;
    public ImageSearchParams$IntentCategory mIntentCategory;
    public String mPageUrl;
    public String mResultUrl;
    public ImageSearchParams$SceneCategory mSceneCategory;
    public ImageSearchParams$ImageSearchSource mSource;
    public boolean isSmartScene;

    /**
     * Passes null as the tag, which only selects the public constructor; that constructor copies
     * the field values, so reassigning builder fields afterwards does not change the built object.
     */
    public ImageSearchParams build()
    {
        return new ImageSearchParams(this, (ConstructorTag)null);
    }

    public ImageSearchParams$Builder imgFrom(String from)
    {
        this.mFrom = from;
        return this;
    }

    public ImageSearchParams$Builder imgSearchCallback(ImageSearchCallback callback)
    {
        this.mCallback = callback;
        return this;
    }

    public ImageSearchParams$Builder imgSearchSource(ImageSearchParams$ImageSearchSource source)
    {
        this.mSource = source;
        return this;
    }

    public ImageSearchParams$Builder imgUrl(String imgUrl)
    {
        this.mImgUrl = imgUrl;
        return this;
    }

    public ImageSearchParams$Builder intentCategory(ImageSearchParams$IntentCategory intentCategory)
    {
        this.mIntentCategory = intentCategory;
        return this;
    }

    public ImageSearchParams$Builder pageUrl(String pageUrl)
    {
        this.mPageUrl = pageUrl;
        return this;
    }

    public ImageSearchParams$Builder resultUrl(String resultUrl)
    {
        this.mResultUrl = resultUrl;
        return this;
    }

    public ImageSearchParams$Builder sceneCategory(ImageSearchParams$SceneCategory sceneCategory)
    {
        this.mSceneCategory = sceneCategory;
        return this;
    }

    public ImageSearchParams$Builder smartScene(boolean smartScene)
    {
        this.isSmartScene = smartScene;
        return this;
    }
}
