/*
 * Activity that closes itself during creation, calling finish unless it is already finishing.
 */
package com.quanefen.sight.view;

import android.os.Bundle;

public class DevToolsActivity extends BaseDrawerActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean finishing = isFinishing();
        if (!finishing) {
            finish();
        }
    }
}
