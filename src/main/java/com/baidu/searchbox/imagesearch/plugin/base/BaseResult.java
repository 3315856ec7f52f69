/*
 * Holds up to three result strings (barcode, image and transparent) in public fields that callers
 * may read directly or through the matching getters and setters.
 */
package com.baidu.searchbox.imagesearch.plugin.base;

public class BaseResult {
    public String mBarcodeResult;
    public String mImageResult;
    public String mTransparentResult;

    public String getBarcodeResult() {
        return mBarcodeResult;
    }

    public String getImageResult() {
        return mImageResult;
    }

    public String getTransparentResult() {
        return mTransparentResult;
    }

    public void setBarcodeResult(String barcodeResult) {
        mBarcodeResult = barcodeResult;
    }

    public void setImageResult(String imageResult) {
        mImageResult = imageResult;
    }

    public void setTransparentResult(String transparentResult) {
        mTransparentResult = transparentResult;
    }

    /**
     * All three results stay null until set.
     */
    public BaseResult() {
    }

    /**
     * Leaves the transparent result null; use the three-argument constructor or
     * setTransparentResult to fill it.
     */
    public BaseResult(String barcodeResult, String imageResult) {
        mBarcodeResult = barcodeResult;
        mImageResult = imageResult;
    }

    public BaseResult(String barcodeResult, String imageResult,String transparentResult) {
        mBarcodeResult = barcodeResult;
        mImageResult = imageResult;
        mTransparentResult = transparentResult;
    }

}
