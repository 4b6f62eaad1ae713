/*
 * Hides the tooltip on click unless its disableDismissOnClick flag is set.
 */
package com.yahoo.arrow;

import android.view.View;

class ToolTipClickListener implements View.OnClickListener {

  final ToolTip tooltip;

  ToolTipClickListener(ToolTip aToolTip) {
    tooltip = aToolTip;
  }

  @Override
  public void onClick(View v) {
    if (!tooltip.disableDismissOnClick) {
      tooltip.hide();
    }
  }

}
