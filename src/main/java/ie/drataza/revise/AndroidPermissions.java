/*
 * Wraps runtime-permission checks and requests for one Activity: each check method asks whether a
 * single permission is held, and each request method either shows a long toast or asks the system
 * for that permission under a fixed request code. The two sides are meant to be used together,
 * calling a check first and a request only when it returns false. Request results are not handled
 * here; they come back to the held Activity's onRequestPermissionsResult, keyed by the codes
 * declared below.
 */
package ie.drataza.revise;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AndroidPermissions
{
    /**
     * Serves as the context for checks and toasts and as the Activity whose permission callback
     * receives every request result.
     */
    Activity activity;
    /**
     * Request codes passed to requestPermissions and echoed back in the result callback, so each
     * must stay distinct from any other codes the Activity uses.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int NETWORK_ACCESS_REQUEST_CODE = 4;
    public static final int NETWORK_ACCESS_COARSE_LOCATION = 5;

    public static final int PHONE_PERMISSION_REQUEST_CODE = 6;

    public AndroidPermissions(Activity activity)
    {
        this.activity=activity;
    }
    public boolean checkPermissionForExternalStorage()
    {
        // Below API 23 permissions are granted at install time, so every check method reports true
        // there without asking.
        if (Build.VERSION.SDK_INT >= 23){
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }

    public boolean checkPermissionForPhoneCall()
    {
        if (Build.VERSION.SDK_INT >= 23){
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }
    public boolean checkPermissionForCamera()
    {
        if (Build.VERSION.SDK_INT >= 23){
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }
    public boolean checkPermissionForACCESS_FINE_LOCATION()
    {
        if (Build.VERSION.SDK_INT >= 23){
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }
    public boolean checkPermissionForACCESS_COARSE_LOCATION()
    {
        if (Build.VERSION.SDK_INT >= 23){
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }



    public void requestPermissionForExternalStorage()
    {
        // This returns true after the user has denied the permission without choosing to stop
        // being asked; in that case only the toast is shown and no dialog opens, so the caller
        // gets no result callback. On a first request it is false and the system dialog is
        // requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            // The result arrives asynchronously and this call returns at once, so a check made
            // straight after it still reports the old state.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }
    public void requestPermissionForCamera()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
        {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermissionForPhoneCall()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE))
        {
            Toast.makeText(activity, "Phone permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, PHONE_PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermissionForFineLocation()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION))
        {
            Toast.makeText(activity, "Location permission needed. Please allow in App Settings for correct functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Fine and coarse location both report under code 4, so the result handler must read
            // the permissions array to know which one was answered.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, NETWORK_ACCESS_REQUEST_CODE);
        }

    }
    public void requestPermissionForCourseLocation()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            Toast.makeText(activity, "Location permission needed. Please allow in App Settings for correct functionality.", Toast.LENGTH_LONG).show();
        }
        else
        {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, NETWORK_ACCESS_REQUEST_CODE);
        }

    }

}
