/*
 * Downloads the body of a URL with a GET on a background thread and hands the bytes to
 * onBytesLoaded on the UI thread. onBytesLoaded is empty here, so a caller sees the result only by
 * overriding it.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetchTask extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... params) {
        return fetchBytes(params);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        postResult(result);
    }
    
    protected byte[] fetchBytes(String[] params) {
        String urlString = params[0];
        // Starts as an empty array, so any IOException, including a malformed URL, yields zero
        // bytes rather than null.
        byte[] pRet = new byte[0];
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("GET");
                // A read that blocks longer than 5000 ms fails with an IOException.
                connection.setReadTimeout(5000);
                InputStream is = connection.getInputStream();
                try {
                    byte[] b = readStream(is);
                    pRet = b;
                } finally {
                    is.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pRet;
    }

    protected void postResult(byte[] result) {
        super.onPostExecute(result);
        onBytesLoaded(result);
    }

    private byte[] readStream(InputStream is) throws IOException {
        byte[] b = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        while ((len = is.read(b)) != -1) {
            bos.write(b, 0, len);
        }

        bos.close();
        b = bos.toByteArray();

        return b;
    }

    public void onBytesLoaded(byte[] result) {

    }
}
