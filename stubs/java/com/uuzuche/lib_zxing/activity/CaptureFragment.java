/*
 * Stand-in for the QR library android-zxingLibrary (com.uuzuche.lib_zxing), which no registry serves:
 * only the members this app calls. The camera is a device and is not rebuilt: the fragment shows the
 * layout given through CodeUtils.setFragmentArgs (or an empty frame) and scans nothing by itself;
 * handleDecode hands a decoded text to the stored callback, as the scanner does after decoding.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** A decoded result: null or empty text counts as a failed analysis. barcode may be null. */
    public void handleDecode(String text, Bitmap barcode) {
        if (analyzeCallback == null) {
            return;
        }
        if (text == null || text.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, text);
        }
    }
}
