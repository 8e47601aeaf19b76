// Stand-in for the update-checker library's DownloadBuilder (com.allenliu.versionchecklib.v2.builder):
// executeMission shows the title and content in a dialog; confirming hands the download address to the
// system (ACTION_VIEW), cancelling calls the force-update listener. Nothing is downloaded here, so
// setForceRedownload has nothing to change.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private final UIData uiData;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public void executeMission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.downloadUrl)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forceUpdateListener != null) {
                            forceUpdateListener.onShouldForceUpdate();
                        }
                    }
                })
                .show();
    }
}
