/*
 * Acts as the final receiver of the service-list ordered broadcast and turns the result extras
 * that responders added into checkable rows. Every key is split at its first underscore to get a
 * plugin id. The plugin's "<id>_ids" list gives service ids, and "<id>_ser_<service>" and
 * "<id>_dec_<service>" give each row's title and description. New rows are stored in the
 * activity's serviceViews and appended to its servicesList.
 */
package com.yahoo.mobile.client.share.accountmanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yahoo.mobile.client.android.account.R;

import java.util.ArrayList;

class ServiceListReceiver extends BroadcastReceiver {

	final AccountServiceSelectActivity activity;
	
	ServiceListReceiver(AccountServiceSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Passing true makes this an empty bundle when no responder added extras, so no rows are
		// created.
		Bundle plugins = getResultExtras(true);
		for(String pluginSignature : plugins.keySet()) {
			// Every key must contain an underscore. If it does not, indexOf returns -1 and
			// substring throws.
			final String pluginId = pluginSignature.substring(0, pluginSignature.indexOf('_'));
			// Keys "p_ids", "p_ser_a" and "p_dec_a" all give plugin id "p", so this list is read
			// once per key. The containsKey check keeps service "a" from being added more than
			// once. The list must exist, or the loop dereferences null.
			ArrayList<String> serviceIdList = plugins.getStringArrayList(pluginId + "_ids");
			for (String serviceId : serviceIdList) {
				// Duplicates are judged by service id alone, so two plugins sharing a service id
				// produce only the first plugin's row.
				if (!activity.serviceViews.containsKey(serviceId)) {
					View view = activity.getLayoutInflater().inflate(R.layout.account_service_item, null);
					TextView txtTitle = (TextView) view.findViewById(R.id.account_service_item_name);
					TextView txtDescription = (TextView) view.findViewById(R.id.account_service_item_description);
					CheckBox ckb = (CheckBox) view.findViewById(R.id.account_service_item_checkbox);
					// The tag carries the plugin id as well, so the bundle built on Done
					// distinguishes services from different plugins.
					view.setTag(pluginId + "_" + serviceId);
					txtTitle.setText(plugins.getString(pluginId + "_ser_" + serviceId));
					txtDescription.setText(plugins.getString(pluginId + "_dec_" + serviceId));
					// Every new row starts checked, so pressing Done without changes selects all
					// listed services.
					ckb.setChecked(true);
					
					activity.serviceViews.put(serviceId, view);
					activity.servicesList.addView(view);
				}
			}
		}
	}

}
