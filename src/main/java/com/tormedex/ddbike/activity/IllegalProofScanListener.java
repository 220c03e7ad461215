/*
 * Starts the bike-code scanner for a result when the camera permission is already granted, and
 * otherwise asks for that permission through EasyPermissions.
 */
package com.tormedex.ddbike.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import pub.devrel.easypermissions.EasyPermissions;

class IllegalProofScanListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofScanListener(IllegalProofActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (EasyPermissions.hasPermissions(activity.context, Manifest.permission.CAMERA))
		{
			Intent intent = new Intent(activity.context, NewScanActivity.class);
			// Request code 1 is the code that the scan result comes back with.
			activity.startActivityForResult(intent, 1);
		}
		else
		{
			// Request code 7 tags this camera permission request in the permission callbacks.
			EasyPermissions.requestPermissions(activity, "需要打开相机", 7, Manifest.permission.CAMERA);
		}
	}
}
