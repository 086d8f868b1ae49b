package com.dorsario.social.base.utils;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image's bytes off the main thread and reports them on it; null when the download
 * fails.
 */
public class ImageDownloader extends AsyncTask<String, Void, byte[]> {

    public interface IDownloadListener {
        void onDownloadFinish(byte[] bitmap);
    }

    private final IDownloadListener listener;

    public ImageDownloader(IDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first URL is used. Any failure, including an empty array, a malformed URL or a read
     * error, yields null.
     */
    @Override
    protected byte[] doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread; the listener must handle a null array.
     */
    @Override
    protected void onPostExecute(byte[] bitmap) {
        listener.onDownloadFinish(bitmap);
    }
}
