/*
 * Builds and sends the fault report as a multipart POST. The fault text is the selected reason
 * texts followed by the typed description, and two photos go as files. The current longitude and
 * latitude and the bike uuid from the earlier number lookup are added too.
 * FaultReportSubmitCallback handles the reply.
 */
package com.tormedex.ddbike.activity;

import android.os.Environment;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.ReasonData;
import com.tormedex.ddbike.util.HttpRequests;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FaultReportSubmitListener implements View.OnClickListener
{
	final FaultReportActivity activity;
	
	FaultReportSubmitListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The selected reason texts are appended to selectedReasons, emptied first so that
		// submitting again does not repeat them.
		activity.selectedReasons = "";
		// Reasons are joined with no separator, so picking "A" and "B" and then typing "C" gives
		// the fault text "ABC".
		for (ReasonData data : activity.reasons)
		{
			if (data.isSelect())
			{
				activity.selectedReasons += data.getReason();
			}
		}
		String description = activity.selectedReasons + activity.descriptionInput.getText().toString().trim();
		if (activity.photo1Bitmap != null)
		{
			activity.saveBitmap(activity.photo1Bitmap, "fl_img1.jpg");
		}
		// Each photo slot always sends a file: with no bitmap, opening and closing a
		// FileOutputStream creates or empties the file at that path, so the form keeps both file
		// parts.
		File file1 = new File(Environment.getExternalStorageDirectory(), "fl_img1.jpg");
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
			activity.saveBitmap(activity.photo2Bitmap, "fl_img2.jpg");
		}
		File file2 = new File(Environment.getExternalStorageDirectory(), "fl_img2.jpg");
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
		// Location is sent as "longitude,latitude", for example "116.4,39.9".
		PostFormBuilder postFormBuilder = HttpRequests.newPostRequest("https://japi.rental.example/app/faultup")
				.addParams("fl_fault", description)
				.addFile("fl_img1", "fl_img1.jpg", file1)
				.addFile("fl_img2", "fl_img2.jpg", file2)
				.addParams("location", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude())
				.addParams("bikeuuid", activity.bikeUuid);
		postFormBuilder.build().execute(new FaultReportSubmitCallback(this));
	}
}
