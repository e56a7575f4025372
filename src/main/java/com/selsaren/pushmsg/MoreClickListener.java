/*
 * Routes a tap on the "more" button to the panel, which hides the banner and opens the news view.
 */
package com.selsaren.pushmsg;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final PushMsgPanel panel;

    MoreClickListener(PushMsgPanel panel) {
            this.panel=panel;
    }

@Override
public void onClick(View v) {
        panel.jump2pushmsg_live();
        }
}
