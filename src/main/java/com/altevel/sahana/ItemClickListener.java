/*
 * Callback for a click on the item at an adapter position.
 */
package com.altevel.sahana;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
