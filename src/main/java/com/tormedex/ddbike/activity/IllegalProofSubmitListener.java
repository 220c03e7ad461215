/*
 * Sends an illegal-parking report as a multipart POST with two photo files, the trimmed
 * description, the current "longitude,latitude" and the bike uuid found by the number lookup;
 * IllegalProofReportCallback handles the reply.
 */
package com.tormedex.ddbike.activity;

import android.os.Environment;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.util.HttpRequests;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class IllegalProofSubmitListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofSubmitListener(IllegalProofActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String description = "" + activity.describeEdit.getText().toString().trim();
		
		if (activity.photo1Bitmap != null)
		{
			activity.saveBitmap(activity.photo1Bitmap, "il_img1.jpg");
		}
		// Photos are written under fixed names in external storage, so each submit overwrites the
		// files of the previous report.
		File file1 = new File(Environment.getExternalStorageDirectory(), "il_img1.jpg");
		// Without a bitmap, the slot's path is created or emptied as a zero-length file, so both
		// file parts are always sent.
		if (activity.photo1Bitmap == null)
		{
			try
			{
				new FileOutputStream(file1).close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		
		if (activity.photo2Bitmap != null)
		{
			activity.saveBitmap(activity.photo2Bitmap, "il_img2.jpg");
		}
		File file2 = new File(Environment.getExternalStorageDirectory(), "il_img2.jpg");
		if (activity.photo2Bitmap == null)
		{
			try
			{
				new FileOutputStream(file2).close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		
		AMapLocation aMapLocation = DDApplication.getInstance().getLocation();
		PostFormBuilder postFormBuilder = HttpRequests.newPostRequest("https://japi.rental.example/app/illegparkup")
				.addFile("il_img1", "il_img1.jpg", file1)
				.addFile("il_img2", "il_img2.jpg", file2)
				.addParams("il_describe", description)
				.addParams("location", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude())
				.addParams("bikeuuid", activity.bikeUuid);
		postFormBuilder.build().execute(new IllegalProofReportCallback(this));
	}
}
