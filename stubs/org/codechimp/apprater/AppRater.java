/*
 * Stand-in for the AppRater library, which no registry serves: a dialog asking to rate the app.
 * Rate opens the app's store page; the other button only closes the dialog.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

    public static void showRateDialog(final Context context) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Unlike the AppRater library's dialog, which also has a later button and remembers a
        // refusal so it stops asking, this dialog has two buttons and stores nothing.
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", null)
                .show();
    }
}
