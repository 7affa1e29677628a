package com.velravex.bim.util;

import android.content.Context;
import android.net.Uri;

import com.velravex.bim.R;
import com.velravex.bim.common.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The app's local model server, on NanoHTTPD: while a model is shown it
 * serves the unzipped model folder BIM_CACHE_PATH/projectId/modelName over HTTP at the host and
 * port of R.string.bim_url (read through mContext, which the caller sets first), so the web view
 * can open bim_url + name.
 */
public class BimWebServer extends NanoHTTPD {

    public static Context mContext;

    /**
     * 模型文件夹
     */
    private final File rootDir;

    public BimWebServer(String projectId, String modelName) throws IOException {
        super(Uri.parse(mContext.getString(R.string.bim_url)).getHost(),
                Uri.parse(mContext.getString(R.string.bim_url)).getPort());
        rootDir = new File(Constants.BIM_CACHE_PATH + projectId + File.separator + modelName);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The URI comes decoded, e.g. "/index.html" or "/data/model part.json".
        String uri = session.getUri();
        File file = new File(rootDir, uri);
        if (!file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found: " + uri);
        }
        try {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri),
                    new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
