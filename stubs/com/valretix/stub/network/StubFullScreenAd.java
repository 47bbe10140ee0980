// Stand-in for the third-party ad network's full-screen ad view (interstitial and rewarded
// video): a full-screen dialog holding the third-party block id as a text, and a "close" view.
package com.valretix.stub.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class StubFullScreenAd {

    /**
     * Shows the dialog; a click on the text calls onAdClick, a click on "close" (or a back press)
     * dismisses it, which calls onClose.
     */
    static Dialog show(Activity activity, String thirdPartyBlockId, View.OnClickListener onAdClick,
                       DialogInterface.OnDismissListener onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(activity);
        ad.setText(thirdPartyBlockId);
        ad.setOnClickListener(onAdClick);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(close);
        content.addView(ad);
        dialog.setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }
}
