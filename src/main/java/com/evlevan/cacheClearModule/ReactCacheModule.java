/*
 * A React Native module with two promise-based methods. One adds up the sizes of the image
 * pipeline's main and small-image disk caches and the OkHttp network cache, and resolves the total
 * as a formatted string. The other clears all three caches. When a disk cache reports a negative
 * size, its size is recomputed through a reflected private method and read again.
 */
package com.evlevan.cacheClearModule;

import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Adds a method to clear Image cache and network cache to Android
 */
public class ReactCacheModule extends ReactContextBaseJavaModule {
  /**
   * Reflected handle to the private size-update method; it is looked up once and then shared by
   * every instance.
   */
  static Method update;
  public ReactCacheModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Makes the cache recalculate its size by calling maybeUpdateFileCacheSize through reflection;
   * lookup and invocation failures surface as the declared exceptions.
   */
  private void updateCacheSize(DiskStorageCache cache) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
    if (update == null) {
      update = DiskStorageCache.class.getDeclaredMethod("maybeUpdateFileCacheSize");
      update.setAccessible(true);
    }
    update.invoke(cache);
  }
  @ReactMethod
  public void getCacheSize(Promise promise) {
    long totalSize = 0;
    FileCache fileCache = ImagePipelineFactory.getInstance().getMainFileCache();
    long size = fileCache.getSize();
    // A negative size means the cache has not computed its size yet, so the size is recalculated
    // and read again before it is added to the total.
    if(size<0){
      try {
        // If the cache is not a DiskStorageCache, this cast throws, and the catch below turns that
        // into a rejection.
        updateCacheSize((DiskStorageCache) fileCache);
      } catch (Exception ex) {
        promise.reject(ex);
        return;
      }
      size = fileCache.getSize();
    }
    fileCache = ImagePipelineFactory.getInstance().getSmallImageFileCache();
    long smallSize = fileCache.getSize();
    if(smallSize<0){
      try {
        updateCacheSize((DiskStorageCache) fileCache);
      } catch (Exception ex) {
        promise.reject(ex);
        return;
      }
      smallSize=fileCache.getSize();
    }
    totalSize = size+smallSize;
    // A client without a cache adds 0; an IOException from reading the size rejects the promise
    // instead.
    try {
      long networkCache = 0;
      OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
      Cache cache = client.cache();
      if (cache != null) {
        networkCache = cache.size();
      }
      totalSize += networkCache;
    } catch (IOException ex) {
      promise.reject(ex);
      return;
    }
    // The byte count is passed through with no unit conversion.
    promise.resolve(formatFileSize(totalSize));
  }
  @ReactMethod
  public void clearCache(Promise promise) {
    // Both image caches are cleared before the network step, so they stay cleared even if deleting
    // the network cache fails and the promise is rejected.
    ImagePipelineFactory.getInstance().getMainFileCache().clearAll();
    ImagePipelineFactory.getInstance().getSmallImageFileCache().clearAll();
    try {
      OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
      Cache cache = client.cache();
      if (cache != null) {
          cache.delete();
      }
      promise.resolve("0");
    } catch (IOException ex) {
      promise.reject(ex);
    }
  }

  /**
   * Formats the raw byte count with exactly two decimals and no unit, using the default locale's
   * separator; for example, 1536 gives "1536.00", and 0 gives ".00" because "#" drops a leading
   * zero.
   */
  private static String formatFileSize(long fileS) {
    DecimalFormat df = new DecimalFormat("#.00");
    double fileSize = fileS;
    return df.format(fileSize);

  }

  @Override
  public String getName() {
    // The module name used to look it up from JavaScript.
    return "ReactCache";
  }
}
