/*
 * Two shared Universal Image Loader option sets. Both show loading02 while loading, for an empty
 * URI and on failure, and cache in memory and on disc. fade_options adds a 500 ms fade-in when the
 * image is displayed.
 */
package com.jy365.tools;

import com.jy365.hunan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOptions {

    /**
     * Built once when the class is first loaded; every caller shares the same instance.
     */
    public static DisplayImageOptions normal_options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading02)
            .showImageForEmptyUri(R.drawable.loading02)
            .showImageOnFail(R.drawable.loading02)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    // 同上, 图片淡入显示
    public static DisplayImageOptions fade_options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.loading02)
            .showImageForEmptyUri(R.drawable.loading02)
            .showImageOnFail(R.drawable.loading02)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new FadeInBitmapDisplayer(500))
            .build();
}
