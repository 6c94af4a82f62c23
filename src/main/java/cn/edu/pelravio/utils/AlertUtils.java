/*
 * Static helpers that show short toasts, OK-button alert dialogs and spinner progress dialogs for
 * a given Context. The String and int-resource overloads end up in the same builders. The id
 * overload resolves the ids through the context first. The dialog-returning variants let the
 * caller dismiss the dialog later. The OK button text always comes from R.string.queding_str.
 */
package cn.edu.pelravio.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.edu.pelravio.ibtbu.R;

public class AlertUtils {
	public static void ToastAlert(Context mContext,final String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void ToastAlert(Context mContext,final int resId){
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}
	/**
	 * The back key can cancel the dialog because it is cancelable, and CanceledOnTouchOutside
	 * decides whether a tap outside closes it too. The OK button cancels it explicitly.
	 */
	public static void ShowAlertDialog(Context mContext , final String title, final String msg,boolean CanceledOnTouchOutside){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		AlertDialog dialog = ab.setTitle(title).setPositiveButton(R.string.queding_str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();	
			}
		}).create();
		dialog.setInverseBackgroundForced(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
		dialog.setMessage(msg);
		dialog.show();
	}
	public static void ShowAlertDialog(Context mContext , final int titleId, final int msgId,boolean CanceledOnTouchOutside){ 
		ShowAlertDialog(mContext, mContext.getString(titleId), mContext.getString(msgId), CanceledOnTouchOutside);
	}
	/**
	 * Shows msg with an OK button that cancels it, and returns the dialog.
	 */
	public static AlertDialog ShowAlertDialog(Context mContext, final String msg, boolean CanceledOnTouchOutside){
		// The OK button gets no listener, so pressing it only closes the dialog.
		AlertDialog dialog = showDialog(mContext, msg, null);
		// This setting is applied after the dialog is shown, and it affects the open dialog.
		dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
		return dialog;
	}
	/**
	 * Outside taps close this dialog by default.
	 */
	public static AlertDialog ShowAlertDialog(Context mContext, final String msg){
		return ShowAlertDialog(mContext, msg, true);
	}
	/**
	 * Shows msg with an OK button that runs onOk.
	 */
	public static AlertDialog showDialog(Context mContext, final String msg, DialogInterface.OnClickListener onOk){
		// The dialog has no title. onOk runs when OK is pressed, and the dialog closes afterwards.
		AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(msg)
				.setPositiveButton(R.string.queding_str, onOk).create();
		dialog.show();
		return dialog;
	}
	public static ProgressDialog ShowSpinStyleProgressDialog(Context mContext , final String msg,boolean CanceledOnTouchOutside){
		// ProgressDialog.show displays the dialog at once, with R.string.alert_loading as its
		// title. The caller must keep the returned dialog to dismiss it when loading ends.
		ProgressDialog dialog =  ProgressDialog.show(mContext, mContext.getString(R.string.alert_loading), msg);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setInverseBackgroundForced(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
		return dialog;
	}
	public static ProgressDialog ShowSpinStyleProgressDialog(Context mContext , final String msg){
		return ShowSpinStyleProgressDialog(mContext, msg,true);
	}
}
