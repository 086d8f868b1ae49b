package com.evlevan.cacheClearModule;

import static org.junit.Assert.assertEquals;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.velvodor.mall.AppTest;

import org.junit.Test;

public class CacheTest extends AppTest {

    @Test
    public void cacheSizeCountsTheImageCachesAndClearingEmptiesThem() throws Exception {
        ReactCacheModule cache = module("ReactCache");
        // The 1536-byte entry is counted in both caches, so the first read is 2 x 1536 = 3072.
        ImagePipelineFactory.getInstance().getMainFileCache()
                .insert(new SimpleCacheKey("picture"), WriterCallbacks.from(new byte[1536]));
        Result size = new Result();
        cache.getCacheSize(size);
        Result cleared = new Result();
        cache.clearCache(cleared);
        Result emptySize = new Result();
        cache.getCacheSize(emptySize);
        // Fresco's small-image cache defaults to the main cache's folder, so the file counts in both;
        // the first read has no size computed yet and goes through the reflective update.
        assertEquals("3072.00", size.value());
        assertEquals("0", cleared.value());
        // An emptied cache reports ".00", with no digit before the point, and this assertion pins
        // that exact text.
        assertEquals(".00", emptySize.value());
    }
}
