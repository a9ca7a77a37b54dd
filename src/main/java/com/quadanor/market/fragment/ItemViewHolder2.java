/*
 * Groups a row's view with its title text and action button.
 */
package com.quadanor.market.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ItemViewHolder2 {
  Button actionButton;
  View itemView;
  TextView titleView;
}
